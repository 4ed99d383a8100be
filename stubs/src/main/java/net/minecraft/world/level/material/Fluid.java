// Stand-in for Minecraft's Fluid: a kind of fluid with its default state.
package net.minecraft.world.level.material;

public abstract class Fluid {
    private final FluidState defaultState = new FluidState(this);

    public FluidState defaultFluidState() { return defaultState; }

    public abstract boolean isSource(FluidState state);
}
