// Stand-in for Forge's FluidStack: only what the mod calls, from its calls.
package net.minecraftforge.fluids;

public class FluidStack {
}
