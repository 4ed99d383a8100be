// Stand-in for Forge's FluidUtil: moving fluid from one handler to another, from the mod's calls.
package net.minecraftforge.fluids;

import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.IFluidHandler.FluidAction;

public final class FluidUtil {
    private FluidUtil() {}

    /** Moves up to maxAmount mB from source into destination; returns what moved (or would move). */
    public static FluidStack tryFluidTransfer(IFluidHandler destination, IFluidHandler source, int maxAmount, boolean doTransfer) {
        FluidStack offered = source.drain(maxAmount, FluidAction.SIMULATE);
        if (offered.isEmpty()) return FluidStack.EMPTY;
        int accepted = destination.fill(offered, FluidAction.SIMULATE);
        if (accepted <= 0) return FluidStack.EMPTY;
        FluidStack wanted = new FluidStack(offered.getFluid(), accepted);
        if (!doTransfer) return wanted;
        FluidStack drained = source.drain(wanted, FluidAction.EXECUTE);
        if (drained.isEmpty()) return FluidStack.EMPTY;
        int filled = destination.fill(drained, FluidAction.EXECUTE);
        return new FluidStack(drained.getFluid(), filled);
    }
}
