/*
 * Defines the quarry controller block, which carries a boolean ON state (false by default) and
 * holds a QuarryControllerBlockEntity. On the server, getTicker hands out
 * QuarryControllerBlockEntity.serverTick. On the client it returns null, so nothing ticks there.
 * Using the block with an empty hand on the server opens the block entity as a menu provider, with
 * an empty extra buffer.
 */
package de.alrinia.block;

import de.alrinia.blockentity.QuarryControllerBlockEntity;
import de.alrinia.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Steuerblock der Quarry. {@link #ON} setzt die Block-Entity, solange sie arbeitet; der Block
 * leuchtet dann heller. Slots und Puffer droppen beim Abbauen ueber die Block-Entity.
 */
public class QuarryControllerBlock extends BaseEntityBlock {

    public static final BooleanProperty ON = BooleanProperty.create("on");

    public QuarryControllerBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Block's constructor has already called createBlockStateDefinition, so ON exists in
        // stateDefinition here, and a freshly placed controller starts with ON false.
        registerDefaultState(stateDefinition.any().setValue(ON, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Without ON in the definition, the setValue(ON, false) call in the constructor would
        // throw.
        builder.add(ON);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new QuarryControllerBlockEntity(pos, state);
    }

    /**
     * createTickerHelper yields a ticker only when type is the registered quarry controller type.
     */
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Nur serverseitig: Rahmen, Abbau, Laser, Chunk-Loading.
        return level.isClientSide() ? null
                : createTickerHelper(type, ModBlockEntities.QUARRY_CONTROLLER.get(), QuarryControllerBlockEntity::serverTick);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // QuarryMenu's client constructor reads nothing from the buffer.
        if (!level.isClientSide() && player instanceof ServerPlayer serverPlayer
                && level.getBlockEntity(pos) instanceof QuarryControllerBlockEntity quarry) {
            serverPlayer.openMenu(quarry, buf -> {});
        }
        // SUCCESS is returned on both sides, even when no quarry block entity sits at pos.
        return InteractionResult.SUCCESS;
    }
}
