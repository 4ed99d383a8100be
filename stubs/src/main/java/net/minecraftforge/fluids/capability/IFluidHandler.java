// Stand-in for Forge's IFluidHandler: only what the mod calls, from its calls.
package net.minecraftforge.fluids.capability;

public interface IFluidHandler {
    public enum FluidAction { ; }
}
