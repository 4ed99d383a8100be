// Stand-in for Minecraft's Registries: only what the mod calls, from its calls.
package net.minecraft.core.registries;

public class Registries {
}
