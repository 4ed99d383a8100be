package de.alrinia.block;

import de.alrinia.blockentity.CableBlockEntity;
import de.alrinia.energy.CableTier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.redstone.Orientation;

/** Energiekabel einer Stufe. Der Transport läuft in {@link de.alrinia.energy.CableNetwork}. */
public class CableBlock extends BaseEntityBlock {

    private final CableTier tier;

    public CableBlock(BlockBehaviour.Properties properties, CableTier tier) {
        super(properties);
        this.tier = tier;
    }

    /** The tier whose rate limits what this cable carries per tick. */
    public CableTier getTier() {
        return tier;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new CableBlockEntity(pos, state);
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighbor, Orientation orientation, boolean moving) {
        // The network lists its receivers only when built, so any neighbour change (a placed or
        // removed block, a cell switching a side mode) drops it for a rebuild on the next push.
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof CableBlockEntity cable) {
            cable.invalidateNetwork();
        }
    }
}
