package de.alrinia.block;

import de.alrinia.blockentity.AbstractMachineBlockEntity;

import java.util.function.BiFunction;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Gemeinsamer Block der Maschinen (Macerator, Elektroofen, Recycler, Hochofen-Controller).
 * {@link #LIT} zeigt an, ob die Maschine gerade arbeitet; {@link #FACING} ist die Front.
 * Den Inhalt wirft beim Abbauen der Block Entity selbst aus (preRemoveSideEffects).
 */
public class MachineBlock extends BaseEntityBlock {

    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    /** The vanilla LIT property, which MachineAnimations and the part renderers read. */
    public static final BooleanProperty LIT = BlockStateProperties.LIT;

    private final BiFunction<BlockPos, BlockState, ? extends AbstractMachineBlockEntity> factory;
    /** Only read in getTicker, after the block entity types are registered. */
    private final Supplier<? extends BlockEntityType<? extends AbstractMachineBlockEntity>> type;

    public MachineBlock(BlockBehaviour.Properties properties,
                        BiFunction<BlockPos, BlockState, ? extends AbstractMachineBlockEntity> factory,
                        Supplier<? extends BlockEntityType<? extends AbstractMachineBlockEntity>> type) {
        super(properties);
        this.factory = factory;
        this.type = type;
        registerDefaultState(stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(LIT, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, LIT);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Die Front zeigt zum Spieler.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    protected BlockState rotate(BlockState state, Rotation rotation) {
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    protected BlockState mirror(BlockState state, Mirror mirror) {
        return state.rotate(mirror.getRotation(state.getValue(FACING)));
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return factory.apply(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> blockEntityType) {
        // Only the server ticks; the client reads LIT from the synced block state.
        return level.isClientSide() ? null
                : createTickerHelper(blockEntityType, type.get(), AbstractMachineBlockEntity::serverTick);
    }

    /** Oeffnet das Maschinen-Menue; der Client-Konstruktor liest keine Zusatzdaten. */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!level.isClientSide() && player instanceof ServerPlayer serverPlayer
                && level.getBlockEntity(pos) instanceof AbstractMachineBlockEntity machine) {
            serverPlayer.openMenu(machine, buf -> { });
        }
        return InteractionResult.SUCCESS;
    }
}
