// Stand-in for Minecraft's ResourceKey: only what the mod calls, from its calls.
package net.minecraft.resources;

public class ResourceKey<T> {
}
