package de.alrinia.block;

import de.alrinia.blockentity.WirelessAntennaBlockEntity;
import de.alrinia.storage.NetworkNode;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Wireless antenna: a network node that wireless terminals link to; its upgrade slots set the
 * range. The slots drop through the block entity when broken.
 */
public class WirelessAntennaBlock extends BaseEntityBlock implements NetworkNode {

    public WirelessAntennaBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new WirelessAntennaBlockEntity(pos, state);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // AntennaMenu's client constructor reads nothing from the buffer.
        if (!level.isClientSide() && player instanceof ServerPlayer serverPlayer
                && level.getBlockEntity(pos) instanceof WirelessAntennaBlockEntity antenna) {
            serverPlayer.openMenu(antenna, buf -> {});
        }
        return InteractionResult.SUCCESS;
    }
}
