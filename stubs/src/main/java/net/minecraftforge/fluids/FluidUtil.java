// Stand-in for Forge's FluidUtil: only what the mod calls, from its calls.
package net.minecraftforge.fluids;

public final class FluidUtil {
}
