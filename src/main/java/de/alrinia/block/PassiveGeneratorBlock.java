package de.alrinia.block;

import de.alrinia.blockentity.PassiveGeneratorBlockEntity;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Base block of the passive generators (lava, solar). Subclasses name their block entity type
 * in {@link #type()}; the server ticks it through {@link PassiveGeneratorBlockEntity#serverTick}.
 */
public abstract class PassiveGeneratorBlock extends BaseEntityBlock {

    protected PassiveGeneratorBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /** Typ der Block-Entity, die dieser Block erzeugt. */
    protected abstract BlockEntityType<? extends PassiveGeneratorBlockEntity> type();

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Erzeugung und Abgabe laufen nur auf dem Server.
        return level.isClientSide() ? null
                : createTickerHelper(type, type(), PassiveGeneratorBlockEntity::serverTick);
    }
}
