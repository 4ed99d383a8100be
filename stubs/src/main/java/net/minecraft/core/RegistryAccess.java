// Stand-in for Minecraft's RegistryAccess: lookup of the built-in registries by key, from the mod's calls.
package net.minecraft.core;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public final class RegistryAccess implements HolderLookup.Provider {
    public static final RegistryAccess BUILT_IN = new RegistryAccess();

    private RegistryAccess() {}

    public <T> Registry<T> lookupOrThrow(ResourceKey<? extends Registry<T>> key) {
        Registry<T> r = BuiltInRegistries.lookup(key);
        if (r == null) throw new IllegalStateException("Missing registry " + key);
        return r;
    }
}
