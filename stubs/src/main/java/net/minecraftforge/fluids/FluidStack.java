// Stand-in for Forge's FluidStack: a fluid and an amount in mB, from the mod's calls.
package net.minecraftforge.fluids;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.material.Fluid;

public class FluidStack {
    public static final FluidStack EMPTY = new FluidStack(null, 0);

    private final Fluid fluid;
    private final int amount;

    public FluidStack(Fluid fluid, int amount) {
        this.fluid = fluid;
        this.amount = amount;
    }

    public Fluid getFluid() { return fluid; }

    public int getAmount() { return isEmpty() ? 0 : amount; }

    /** No fluid, the registry's empty fluid, or no amount. */
    public boolean isEmpty() {
        return fluid == null || amount <= 0 || fluid == BuiltInRegistries.FLUID.getValue(Identifier.withDefaultNamespace("empty"));
    }

    /** The fluid's name, keyed "fluid.<namespace>.<path>" from its registry id. */
    public Component getDisplayName() {
        Identifier id = fluid == null ? null : BuiltInRegistries.FLUID.getKey(fluid);
        return id == null ? Component.literal("") : Component.translatable("fluid." + id.getNamespace() + "." + id.getPath());
    }
}
