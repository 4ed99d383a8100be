/*
 * Moves items from the block beside a pipe into another container on its network. Each extract
 * call scans the source's slots in order and finds the first non-empty stack. It then offers that
 * stack to the destinations in order, taking the first that accepts any part of it. Insertion is
 * simulated first so only the accepted count is extracted. At most one slot's worth, up to 8
 * items, moves to one destination per call.
 */
package de.alrinia.blockentity;

import de.alrinia.energy.EnergyUtil;
import de.alrinia.logistics.PipeNetwork;
import de.alrinia.registry.ModBlockEntities;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemHandlerHelper;

/** Item transport along the pipe network: takes items from attached containers and moves them into the first other
 *  connected container that accepts them. {@link ItemHandlerHelper#insertItemStacked} controls what actually still fits. */
public class ItemPipeBlockEntity extends PipeBlockEntity {

    /** Items per transfer operation. */
    public static final int ITEMS_PER_OP = 8;

    public ItemPipeBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.ITEM_PIPE.get(), pos, state);
    }

    @Override
    protected int interval() {
        return 10;
    }

    public static IItemHandler handler(Level level, BlockPos pos, Direction side) {
        BlockEntity blockEntity = EnergyUtil.loaded(level, pos);
        return blockEntity == null ? null : blockEntity.getCapability(ForgeCapabilities.ITEM_HANDLER, side).orElse(null);
    }

    @Override
    protected void extract(Level level, Direction dir, PipeNetwork net) {
        BlockPos sourcePos = worldPosition.relative(dir);
        IItemHandler source = handler(level, sourcePos, dir.getOpposite());
        if (source == null) {
            return;
        }
        List<PipeNetwork.Endpoint> destinations = net.destinationsExcluding(sourcePos);
        // No other endpoints on the network means there is nowhere to send items, so the source is
        // not scanned.
        if (destinations.isEmpty()) {
            return;
        }
        for (int slot = 0; slot < source.getSlots(); slot++) {
            // Simulated only; nothing leaves the source until a destination has shown it accepts
            // part of the stack.
            ItemStack simulated = source.extractItem(slot, ITEMS_PER_OP, true);
            if (simulated.isEmpty()) {
                continue;
            }
            for (PipeNetwork.Endpoint dest : destinations) {
                IItemHandler target = handler(level, dest.target(), dest.side().getOpposite());
                if (target == null) {
                    continue;
                }
                ItemStack leftoverSimulation = ItemHandlerHelper.insertItemStacked(target, simulated, true);
                // Example: 8 simulated items with room for 5 gives accepted 5, so exactly 5 are
                // extracted below.
                int accepted = simulated.getCount() - leftoverSimulation.getCount();
                if (accepted <= 0) {
                    continue;
                }
                ItemStack moved = source.extractItem(slot, accepted, false);
                ItemStack leftover = ItemHandlerHelper.insertItemStacked(target, moved, false);
                if (!leftover.isEmpty()) {
                    // Whatever the real insert refuses is put back into the source so items are
                    // not lost.
                    ItemHandlerHelper.insertItemStacked(source, leftover, false);
                }
                // Returns after the first successful move, so later slots and destinations wait
                // for the next operation.
                return;
            }
        }
    }
}
