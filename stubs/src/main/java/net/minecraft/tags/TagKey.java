// Stand-in for Minecraft's TagKey: a registry key plus a tag id; members live in the registry's tag sets.
package net.minecraft.tags;

public record TagKey<T>(net.minecraft.resources.ResourceKey<? extends net.minecraft.core.Registry<T>> registry, net.minecraft.resources.Identifier location) {
    public static <T> TagKey<T> create(net.minecraft.resources.ResourceKey<? extends net.minecraft.core.Registry<T>> registry,
            net.minecraft.resources.Identifier location) {
        return new TagKey<>(registry, location);
    }
}
