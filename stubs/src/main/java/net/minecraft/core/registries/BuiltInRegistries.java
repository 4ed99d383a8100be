// Stand-in for Minecraft's BuiltInRegistries: only what the mod calls, from its calls.
package net.minecraft.core.registries;

public class BuiltInRegistries {
}
