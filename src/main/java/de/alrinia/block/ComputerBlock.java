/*
 * Defines the storage network's computer block, a NetworkNode with one ON flag in its block state.
 * It creates a ComputerBlockEntity, ticks it only on the server through
 * ComputerBlockEntity.serverTick, and that entity switches ON to match its power. A click without
 * an item use opens the entity's menu for a server-side player.
 */
package de.alrinia.block;

import de.alrinia.blockentity.ComputerBlockEntity;
import de.alrinia.registry.ModBlockEntities;
import de.alrinia.storage.NetworkNode;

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
 * The computer of a storage network. {@link #ON} is set by {@link ComputerBlockEntity} while it
 * is powered and makes the block glow. The slots drop through the block entity when broken.
 */
public class ComputerBlock extends BaseEntityBlock implements NetworkNode {

    /**
     * ON is a separate property named "on", not the vanilla LIT, so block state files key the
     * glowing variant by "on".
     */
    public static final BooleanProperty ON = BooleanProperty.create("on");

    public ComputerBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // A fresh computer starts dark until its block entity finds power and sets ON.
        registerDefaultState(stateDefinition.any().setValue(ON, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // ON must be registered here, or the constructor's setValue(ON, false) would fail.
        builder.add(ON);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ComputerBlockEntity(pos, state);
    }

    /**
     * On the server, createTickerHelper yields a ticker only when the requested type is the
     * registered COMPUTER type.
     */
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Nur serverseitig: Akku, Netz-Scan und Auftraege.
        return level.isClientSide() ? null
                : createTickerHelper(type, ModBlockEntities.COMPUTER.get(), ComputerBlockEntity::serverTick);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // ComputerMenu's client constructor reads nothing from the buffer.
        if (!level.isClientSide() && player instanceof ServerPlayer serverPlayer
                && level.getBlockEntity(pos) instanceof ComputerBlockEntity computer) {
            // This line is reached only on the server, for a ServerPlayer, with a computer entity
            // at pos. Otherwise nothing opens.
            serverPlayer.openMenu(computer, buf -> {});
        }
        // SUCCESS is returned on both sides even when no menu opened, so the click is always
        // consumed.
        return InteractionResult.SUCCESS;
    }
}
