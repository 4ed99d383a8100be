/*
 * Declares the research bench block, which holds a ResearchBenchBlockEntity and marks itself as a
 * storage network node through the NetworkNode interface. Only the server gets a ticker, which
 * runs ResearchBenchBlockEntity.serverTick, while clients get null. Using the block with an empty
 * hand on the server opens the bench as a menu and writes its position into the extra buffer.
 */
package de.alrinia.block;

import de.alrinia.blockentity.ResearchBenchBlockEntity;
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
 * Forschungsbank. Als {@link NetworkNode} gehoert sie zum Speichernetz: das Netz findet sie dort,
 * und ihre eigenen Scans (Terminal-Auftraege, Masse-Abruf) beginnen an ihrer Position.
 */
public class ResearchBenchBlock extends BaseEntityBlock implements NetworkNode {

    public ResearchBenchBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ResearchBenchBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> blockEntityType) {
        // The ticker exists only when blockEntityType matches the registered research bench type.
        return level.isClientSide() ? null
                : createTickerHelper(blockEntityType, ModBlockEntities.RESEARCH_BENCH.get(), ResearchBenchBlockEntity::serverTick);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // All three checks must hold: the server side, a ServerPlayer, and a research bench block
        // entity at pos. Otherwise no menu opens.
        if (!level.isClientSide() && player instanceof ServerPlayer serverPlayer
                && level.getBlockEntity(pos) instanceof ResearchBenchBlockEntity bench) {
            // The client menu finds the bench through this position.
            serverPlayer.openMenu(bench, buf -> buf.writeBlockPos(pos));
        }
        // Reported as success on both sides, even when nothing was opened.
        return InteractionResult.SUCCESS;
    }
}
