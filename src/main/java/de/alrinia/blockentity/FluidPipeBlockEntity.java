/*
 * Moves fluid from the block beside a pipe into other tanks on its network. Each extract call
 * takes the handler on the neighbour's facing side. It then walks the network's destinations,
 * excluding the source position, and transfers until a 500 mB budget is spent. The budget is
 * shared across all destinations, not given to each one.
 */
package de.alrinia.blockentity;

import de.alrinia.energy.EnergyUtil;
import de.alrinia.logistics.PipeNetwork;
import de.alrinia.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidUtil;
import net.minecraftforge.fluids.capability.IFluidHandler;

/** Fluid tank transport along the pipe network: pushes fluid from attached tanks into other connected tanks. */
public class FluidPipeBlockEntity extends PipeBlockEntity {

    /** Millibuckets transferred per operation. */
    public static final int MB_PER_OP = 500;

    public FluidPipeBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.FLUID_PIPE.get(), pos, state);
    }

    @Override
    protected int interval() {
        return 5;
    }

    /**
     * Null when no block entity is loaded at the position or it offers no fluid handler on that
     * side.
     */
    public static IFluidHandler handler(Level level, BlockPos pos, Direction side) {
        BlockEntity blockEntity = EnergyUtil.loaded(level, pos);
        return blockEntity == null ? null : blockEntity.getCapability(ForgeCapabilities.FLUID_HANDLER, side).orElse(null);
    }

    @Override
    protected void extract(Level level, Direction dir, PipeNetwork net) {
        BlockPos sourcePos = worldPosition.relative(dir);
        IFluidHandler source = handler(level, sourcePos, dir.getOpposite());
        if (source == null) {
            return;
        }
        int remaining = MB_PER_OP;
        for (PipeNetwork.Endpoint dest : net.destinationsExcluding(sourcePos)) {
            if (remaining <= 0) {
                break;
            }
            IFluidHandler target = handler(level, dest.target(), dest.side().getOpposite());
            if (target == null) {
                continue;
            }
            // Executes the transfer; only what actually moved is subtracted. Example: a first tank
            // taking 300 leaves 200 for the next destination.
            FluidStack moved = FluidUtil.tryFluidTransfer(target, source, remaining, true);
            remaining -= moved.getAmount();
        }
    }
}
