/*
 * Defines the alchemy station block, which carries a single LIT flag in its block state and
 * creates an AlchemyStationBlockEntity for each placed block. Only the server gets a ticker, which
 * drives AlchemyStationBlockEntity.serverTick and sets LIT while a recipe runs. A click without an
 * item use opens that entity's menu for the server-side player.
 */
package de.alrinia.block;

import de.alrinia.blockentity.AlchemyStationBlockEntity;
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
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

/** Alchemie-Station; {@link #LIT} setzt der Block Entity, solange ein Rezept laeuft. */
public class AlchemyStationBlock extends BaseEntityBlock {

    /** The vanilla LIT property, which AlchemyStationBlockEntity writes. */
    public static final BooleanProperty LIT = BlockStateProperties.LIT;

    public AlchemyStationBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // A newly placed station starts unlit, and stays unlit until its block entity switches LIT
        // on.
        registerDefaultState(stateDefinition.any().setValue(LIT, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // The constructor's setValue(LIT, false) depends on LIT being registered here.
        builder.add(LIT);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new AlchemyStationBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> blockEntityType) {
        // On the client there is no ticker. On the server, createTickerHelper returns a ticker
        // only when the requested type is the registered ALCHEMY_STATION type, and null otherwise.
        return level.isClientSide() ? null
                : createTickerHelper(blockEntityType, ModBlockEntities.ALCHEMY_STATION.get(), AlchemyStationBlockEntity::serverTick);
    }

    /** Oeffnet das Menue; der Client-Konstruktor liest keine Zusatzdaten. */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // The menu opens only on the server, for a ServerPlayer, when a station entity is at pos.
        // A missing entity just skips the menu.
        if (!level.isClientSide() && player instanceof ServerPlayer serverPlayer
                && level.getBlockEntity(pos) instanceof AlchemyStationBlockEntity station) {
            serverPlayer.openMenu(station, buf -> { });
        }
        // The result is SUCCESS on both sides, even when no menu opened, so the click counts as
        // handled.
        return InteractionResult.SUCCESS;
    }
}
