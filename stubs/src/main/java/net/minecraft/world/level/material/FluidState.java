// Stand-in for Minecraft's FluidState: the fluid at a position.
package net.minecraft.world.level.material;

/**
 * There is one state per fluid here, with no amount or level, unlike the game's.
 */
public final class FluidState {
    private final Fluid type;

    FluidState(Fluid type) { this.type = type; }

    public Fluid getType() { return type; }

    public boolean isEmpty() { return type == Fluids.EMPTY; }

    public boolean isSource() { return type.isSource(this); }

    public boolean isSourceOfType(Fluid fluid) { return type == fluid && isSource(); }

    public boolean is(Fluid fluid) { return type == fluid; }

    public boolean is(net.minecraft.tags.TagKey<Fluid> tag) {
        return net.minecraft.core.registries.BuiltInRegistries.FLUID.tagged(tag).contains(type);
    }
}
