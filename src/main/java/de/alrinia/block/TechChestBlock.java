package de.alrinia.block;

import de.alrinia.blockentity.TechChestBlockEntity;
import de.alrinia.registry.ModBlockEntities;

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
 * Hightech-Kiste. Der Deckel wird clientseitig von {@link TechChestBlockEntity#clientTick}
 * bewegt; die Zahl der Oeffnenden kommt per Block-Event 1 vom Server, das BaseEntityBlock an
 * {@link TechChestBlockEntity#triggerEvent} weitergibt. Der Inhalt droppt beim Abbauen ueber die
 * Block-Entity.
 */
public class TechChestBlock extends BaseEntityBlock {

    public TechChestBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TechChestBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Nur clientseitig: die Deckel-Animation.
        return level.isClientSide()
                ? createTickerHelper(type, ModBlockEntities.TECH_CHEST.get(), TechChestBlockEntity::clientTick)
                : null;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // TechChestMenu's client constructor reads nothing from the buffer.
        if (!level.isClientSide() && player instanceof ServerPlayer serverPlayer
                && level.getBlockEntity(pos) instanceof TechChestBlockEntity chest) {
            serverPlayer.openMenu(chest, buf -> {});
        }
        return InteractionResult.SUCCESS;
    }
}
