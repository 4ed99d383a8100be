/*
 * Defines the omni void block, which keeps three on/off switches in its block state for items,
 * fluids and energy. It creates an OmniVoidBlockEntity that reads and flips those switches, and a
 * click without an item use opens that entity's menu for a server-side player. The block defines
 * no ticker for its entity.
 */
package de.alrinia.block;

import de.alrinia.blockentity.OmniVoidBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Omni-Void-Block. Die drei Schalter (Items, Fluide, Energie) liegen im Blockzustand; der Block
 * Entity liest und schaltet sie, das Menue zeigt sie an.
 */
public class OmniVoidBlock extends BaseEntityBlock {

    /**
     * The three independent booleans give 2 × 2 × 2 = 8 block states. Their names "items",
     * "fluids" and "energy" are the keys used in the state.
     */
    public static final BooleanProperty ITEMS = BooleanProperty.create("items");
    public static final BooleanProperty FLUIDS = BooleanProperty.create("fluids");
    public static final BooleanProperty ENERGY = BooleanProperty.create("energy");

    public OmniVoidBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Ein neuer Void schluckt alles, bis ein Schalter umgelegt wird.
        registerDefaultState(stateDefinition.any()
                .setValue(ITEMS, true).setValue(FLUIDS, true).setValue(ENERGY, true));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // All three switches must be registered here, or the constructor's setValue calls would
        // fail.
        builder.add(ITEMS, FLUIDS, ENERGY);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new OmniVoidBlockEntity(pos, state);
    }

    /** Oeffnet das Menue; der Client-Konstruktor liest keine Zusatzdaten. */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // The menu opens only on the server, for a ServerPlayer, with an omni void entity at pos.
        if (!level.isClientSide() && player instanceof ServerPlayer serverPlayer
                && level.getBlockEntity(pos) instanceof OmniVoidBlockEntity voidEntity) {
            serverPlayer.openMenu(voidEntity, buf -> { });
        }
        // SUCCESS is returned even when no menu opened, so the click is consumed on both sides.
        return InteractionResult.SUCCESS;
    }
}
