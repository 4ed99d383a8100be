// Stand-in for Minecraft's FluidState: only what the mod calls, from its calls.
package net.minecraft.world.level.material;

public final class FluidState {
}
