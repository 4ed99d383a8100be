package de.alrinia.block;

import de.alrinia.blockentity.CoalGeneratorBlockEntity;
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

/** Kohle-Generator: verbrennt Brennstoff zu FE, Logik in {@link CoalGeneratorBlockEntity}. */
public class CoalGeneratorBlock extends BaseEntityBlock {

    /**
     * The shared LIT property, so MachineAnimations and the part renderer see the generator
     * working while it burns.
     */
    public static final BooleanProperty LIT = BlockStateProperties.LIT;

    public CoalGeneratorBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(LIT, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LIT);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new CoalGeneratorBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Brennen und Abgeben nur auf dem Server; LIT kommt per Blockzustand zum Client.
        return level.isClientSide() ? null
                : createTickerHelper(type, ModBlockEntities.COAL_GENERATOR.get(), CoalGeneratorBlockEntity::serverTick);
    }

    /** Öffnet das Menü; die Block-Entity ist der MenuProvider. */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (player instanceof ServerPlayer serverPlayer
                && level.getBlockEntity(pos) instanceof CoalGeneratorBlockEntity generator) {
            // The client menu reads no extra data, so nothing is written.
            serverPlayer.openMenu(generator, buf -> { });
        }
        return InteractionResult.SUCCESS;
    }
}
