/*
 * Declares the crafting terminal block, a network node with no block entity. Using it on the
 * server opens a SimpleMenuProvider that builds a TerminalMenu for this position under a
 * translated title. The same position is written into the extra buffer for the client.
 */
package de.alrinia.block;

import de.alrinia.menu.TerminalMenu;
import de.alrinia.storage.NetworkNode;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Crafting terminal: a network node without block entity. Using it opens a {@link TerminalMenu}
 * on the network at this position.
 */
public class TerminalBlock extends Block implements NetworkNode {

    public TerminalBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!level.isClientSide() && player instanceof ServerPlayer serverPlayer) {
            // An immutable copy, because both lambdas keep the position after this call returns.
            BlockPos at = pos.immutable();
            // Der Client-Konstruktor liest genau die Blockposition.
            serverPlayer.openMenu(new SimpleMenuProvider(
                            (id, inventory, p) -> new TerminalMenu(id, inventory, at),
                            Component.translatable("block.alrinia.crafting_terminal")),
                    buf -> buf.writeBlockPos(at));
        }
        // SUCCESS also comes back on the client, where nothing is opened.
        return InteractionResult.SUCCESS;
    }
}
