/*
 * Defines the energy cell block, which keeps a horizontal FACING and a fill LEVEL in its block
 * state. Placement turns the front toward the player, and the server ticks an
 * EnergyCellBlockEntity through EnergyCellBlockEntity.serverTick. A click with a CellUpgradeItem
 * is handed to that item's install method, and other clicks end in useWithoutItem, which opens the
 * cell's menu.
 */
package de.alrinia.block;

import de.alrinia.blockentity.EnergyCellBlockEntity;
import de.alrinia.item.CellUpgradeItem;
import de.alrinia.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Energiezelle: Speicher aus Power-Leisten, Logik in {@link EnergyCellBlockEntity}. Die
 * Seiten-Modi gelten relativ zu {@link #FACING}; {@link #LEVEL} zeigt den Füllstand.
 */
public class EnergyCellBlock extends BaseEntityBlock {

    /**
     * Only the four horizontal directions are allowed, so a cell never faces up or down.
     */
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    /** Füllstandsanzeige: 0 = leer … 8 = voll. */
    public static final IntegerProperty LEVEL = IntegerProperty.create("level", 0, 8);

    public EnergyCellBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // These defaults hold for states not made by a player placement. For a placed cell,
        // getStateForPlacement overrides FACING, and LEVEL starts at 0 (empty).
        registerDefaultState(stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(LEVEL, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Both properties must be registered here, or the constructor's setValue calls would fail.
        builder.add(FACING, LEVEL);
    }

    /**
     * Example: a player looking north gets NORTH from getHorizontalDirection(), and its opposite
     * is SOUTH. The front therefore faces south, back toward the player.
     */
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Die Front zeigt zum Spieler.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new EnergyCellBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // There is no ticker on the client. On the server, a ticker is returned only for the
        // registered ENERGY_CELL type.
        return level.isClientSide() ? null
                : createTickerHelper(type, ModBlockEntities.ENERGY_CELL.get(), EnergyCellBlockEntity::serverTick);
    }

    /** Ein Zellen-Upgrade in der Hand wird eingebaut; alles andere öffnet das Menü. */
    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hit) {
        // There is no side check here, so install runs on both client and server, and its result
        // decides how the click ends.
        if (stack.getItem() instanceof CellUpgradeItem upgrade) {
            return upgrade.install(stack, level, pos);
        }
        // Any other held item falls to the base handling, which lets the click continue to
        // useWithoutItem.
        return super.useItemOn(stack, state, level, pos, player, hand, hit);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // There is no isClientSide check. On the client the player is not a ServerPlayer, so the
        // instanceof test alone keeps the menu server-side.
        if (player instanceof ServerPlayer serverPlayer
                && level.getBlockEntity(pos) instanceof EnergyCellBlockEntity cell) {
            // The client menu reads no extra data, so nothing is written.
            serverPlayer.openMenu(cell, buf -> { });
        }
        // SUCCESS is returned even when no menu opened, so the click is consumed on both sides.
        return InteractionResult.SUCCESS;
    }
}
