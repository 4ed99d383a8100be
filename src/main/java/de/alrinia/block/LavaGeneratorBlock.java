/*
 * Lava generator block. It takes its behaviour from the passive generator base class and supplies
 * only the block entity type and instance for the lava generator.
 */
package de.alrinia.block;

import de.alrinia.blockentity.LavaGeneratorBlockEntity;
import de.alrinia.blockentity.PassiveGeneratorBlockEntity;
import de.alrinia.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Basis-Block des Lavagenerators – siehe {@link PassiveGeneratorBlock}. */
public class LavaGeneratorBlock extends PassiveGeneratorBlock {

    public LavaGeneratorBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntityType<? extends PassiveGeneratorBlockEntity> type() {
        // Gives the base class the registered lava generator type.
        return ModBlockEntities.LAVA_GENERATOR.get();
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Creates the lava generator block entity that matches the type returned by type().
        return new LavaGeneratorBlockEntity(pos, state);
    }

}
