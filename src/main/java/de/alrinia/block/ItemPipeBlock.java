/*
 * Item pipe block. The parent class provides the connection logic. This subclass matches only item
 * pipes as the same pipe, treats neighbours with an item handler as endpoints, and creates the
 * item pipe block entity.
 */
package de.alrinia.block;

import de.alrinia.blockentity.ItemPipeBlockEntity;
import de.alrinia.blockentity.PipeBlockEntity;
import de.alrinia.energy.EnergyUtil;
import de.alrinia.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.ForgeCapabilities;

/** Ein Item-Rohr. Logik in {@link PipeBlock}; hier nur Block + BlockEntity-Typ. */
public class ItemPipeBlock extends PipeBlock {

    public ItemPipeBlock(BlockBehaviour.Properties properties) {
        super(properties, () -> ModBlockEntities.ITEM_PIPE.get());
    }

    /**
     * Fluid pipes next to it do not count as the same pipe.
     */
    @Override protected boolean isSamePipe(BlockState s) { return s.getBlock() instanceof ItemPipeBlock; }

    @Override
    protected boolean hasHandler(BlockGetter level, BlockPos p, Direction from) {
        BlockEntity be = EnergyUtil.loaded(level, p);
        // Other pipes are never endpoints, even with an item handler. A null block entity from
        // EnergyUtil.loaded means there is no handler on that side.
        return be != null && !(be instanceof PipeBlockEntity)
                && be.getCapability(ForgeCapabilities.ITEM_HANDLER, from).isPresent();
    }

    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ItemPipeBlockEntity(pos, state);
    }
}
