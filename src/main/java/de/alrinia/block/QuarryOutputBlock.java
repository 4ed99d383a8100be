package de.alrinia.block;

import de.alrinia.blockentity.QuarryOutputBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Ausgabeblock der Quarry; neben dem Controller bevorzugtes Ziel fuer den Abbau. Kein Menue,
 * geleert wird er von Rohren und Trichtern. Der Inhalt droppt beim Abbauen ueber die
 * Block-Entity.
 */
public class QuarryOutputBlock extends BaseEntityBlock {

    public QuarryOutputBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new QuarryOutputBlockEntity(pos, state);
    }
}
