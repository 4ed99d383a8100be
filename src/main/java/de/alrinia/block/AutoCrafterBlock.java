/*
 * Defines the auto crafter block, which implements NetworkNode so it counts as a node of the
 * storage network. It creates an AutoCrafterBlockEntity, gives only the server a ticker for
 * AutoCrafterBlockEntity.serverTick, and opens that entity's menu for a server-side player.
 */
package de.alrinia.block;

import de.alrinia.blockentity.AutoCrafterBlockEntity;
import de.alrinia.registry.ModBlockEntities;
import de.alrinia.storage.NetworkNode;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Auto crafter: holds the network's patterns and works the furnace below it. The slots drop
 * through the block entity when broken.
 */
public class AutoCrafterBlock extends BaseEntityBlock implements NetworkNode {

    public AutoCrafterBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new AutoCrafterBlockEntity(pos, state);
    }

    /**
     * createTickerHelper returns a ticker only when the requested type matches the registered
     * AUTO_CRAFTER type, and null otherwise.
     */
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Ofen-Automatik laeuft nur auf dem Server.
        return level.isClientSide() ? null
                : createTickerHelper(type, ModBlockEntities.AUTO_CRAFTER.get(), AutoCrafterBlockEntity::serverTick);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // AutoCrafterMenu's client constructor reads nothing from the buffer.
        if (!level.isClientSide() && player instanceof ServerPlayer serverPlayer
                && level.getBlockEntity(pos) instanceof AutoCrafterBlockEntity crafter) {
            // The menu opens only when all three checks pass: server side, ServerPlayer, and an
            // auto crafter entity at pos.
            serverPlayer.openMenu(crafter, buf -> {});
        }
        // SUCCESS is returned on both sides, even when no menu opened, so the click is consumed
        // either way.
        return InteractionResult.SUCCESS;
    }
}
