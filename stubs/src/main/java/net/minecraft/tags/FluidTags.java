// Stand-in for Minecraft's FluidTags: only what the mod calls, from its calls.
package net.minecraft.tags;

public final class FluidTags {
}
