/*
 * Redstone-driven barrier that raises or lowers a wall one row at a time, using scheduled block
 * ticks. STAGE counts how many rows stand, from 0 to 3, and POWERED stores the last seen signal. A
 * change of signal schedules a tick. Each tick builds or removes one row and, if more rows remain,
 * schedules the next tick after STEP_TICKS. Rows come from row(), which places a row at each
 * height to the left, middle and right of the barrier. When the barrier is removed, all three rows
 * are cleared.
 */
package de.alrinia.block;

import de.alrinia.registry.ModBlocks;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.redstone.Orientation;

/**
 * Hochwasserbarriere: mit Redstone-Signal baut sie Reihe fuer Reihe eine drei Bloecke hohe
 * Mauer aus {@code flood_wall}-Bloecken seitlich und ueber sich auf; ohne Signal wird die Mauer
 * Reihe fuer Reihe wieder abgebaut.
 */
public class FloodBarrierBlock extends Block {

    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;
    /** Wieviel der Mauer schon steht: 0 = leer … 3 = voll. */
    public static final IntegerProperty STAGE = IntegerProperty.create("stage", 0, 3);
    /** Ticks zwischen zwei Reihen. */
    private static final int STEP_TICKS = 4;

    public FloodBarrierBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(POWERED, false)
                .setValue(STAGE, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, POWERED, STAGE);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The barrier faces the placing player. POWERED starts as the current signal, so placing
        // it on a powered spot already starts building through onPlace.
        return defaultBlockState()
                .setValue(FACING, context.getHorizontalDirection().getOpposite())
                .setValue(POWERED, context.getLevel().hasNeighborSignal(context.getClickedPos()));
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState previous, boolean moving) {
        // onPlace also runs when this barrier only changes its own properties. The check on
        // previous keeps those STAGE and POWERED updates from scheduling extra ticks.
        if (!previous.is(this) && state.getValue(POWERED)) {
            level.scheduleTick(pos, this, STEP_TICKS);
        }
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighbor, Orientation orientation, boolean moving) {
        // The wall is driven only on the server.
        if (level.isClientSide()) return;
        boolean powered = level.hasNeighborSignal(pos);
        // Only a real change of signal counts, so repeated neighbour updates with the same signal
        // do nothing. UPDATE_CLIENTS syncs the state without new neighbour updates.
        if (powered != state.getValue(POWERED)) {
            level.setBlock(pos, state.setValue(POWERED, powered), Block.UPDATE_CLIENTS);
            // Naechsten Schritt sofort einplanen.
            level.scheduleTick(pos, this, 1);
        }
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // If the barrier is powered at stage 3, or unpowered at stage 0, neither branch runs and
        // no tick is scheduled, so the chain stops there.
        int stage = state.getValue(STAGE);
        boolean powered = state.getValue(POWERED);
        if (powered && stage < 3) {
            for (BlockPos column : row(state, pos, stage)) {
                BlockState present = level.getBlockState(column);
                // Air, replaceable blocks and blocks that hold fluid are turned into wall.
                // Positions that are already wall are left alone.
                if (present.isAir() || present.canBeReplaced()
                        || (!present.getFluidState().isEmpty() && !present.is(ModBlocks.FLOOD_WALL.get()))) {
                    level.setBlock(column, ModBlocks.FLOOD_WALL.get().defaultBlockState(), Block.UPDATE_ALL);
                } else {
                    continue; // fester Block bleibt stehen
                }
            }
            effects(level, pos.above(stage), 1.2f);
            // The stage advances even when solid blocks kept some positions empty, so a blocked
            // row still counts as built.
            level.setBlock(pos, state.setValue(STAGE, stage + 1), Block.UPDATE_CLIENTS);
            // Example: the signal turns on at stage 0. The first tick builds height 0 and sets
            // stage 1. After 4 ticks it builds height 1 and sets stage 2. After 4 more it builds
            // height 2 and sets stage 3, and no further tick is scheduled.
            if (stage + 1 < 3) level.scheduleTick(pos, this, STEP_TICKS);
        } else if (!powered && stage > 0) {
            // Lowering removes the highest row first: stage 3 clears height 2. Only wall blocks
            // are removed, and anything else in those positions stays.
            for (BlockPos column : row(state, pos, stage - 1)) {
                if (level.getBlockState(column).is(ModBlocks.FLOOD_WALL.get())) {
                    level.setBlock(column, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                }
            }
            effects(level, pos.above(stage - 1), 0.7f);
            level.setBlock(pos, state.setValue(STAGE, stage - 1), Block.UPDATE_CLIENTS);
            if (stage - 1 > 0) level.scheduleTick(pos, this, STEP_TICKS);
        }
    }

    /** Die Mauerbloecke einer Hoehe: links, mittig und rechts; die Barriere selbst ausgenommen. */
    private static List<BlockPos> row(BlockState state, BlockPos pos, int height) {
        // The offsets -1, 0 and 1 along the clockwise side of FACING give the left, middle and
        // right positions of a row.
        Direction right = state.getValue(FACING).getClockWise();
        List<BlockPos> result = new ArrayList<>(3);
        for (int side = -1; side <= 1; side++) {
            BlockPos column = pos.relative(right, side).above(height);
            // At height 0 the middle position is the barrier itself, so row 0 has two blocks and
            // rows 1 and 2 have three each.
            if (!column.equals(pos)) result.add(column);
        }
        return result;
    }

    private static void effects(ServerLevel level, BlockPos top, float pitch) {
        level.playSound(null, top, SoundEvents.PISTON_EXTEND, SoundSource.BLOCKS, 0.4f, pitch);
        level.sendParticles(ParticleTypes.CLOUD,
                top.getX() + 0.5, top.getY() + 0.5, top.getZ() + 0.5,
                6, 0.8, 0.3, 0.8, 0.02);
    }

    /**
     * All three heights are cleared whatever the STAGE is. Only wall blocks are removed.
     */
    @Override
    protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean moving) {
        // Wird die Barriere entfernt, verschwindet die ganze Mauer mit ihr.
        for (int stage = 0; stage < 3; stage++) {
            for (BlockPos column : row(state, pos, stage)) {
                if (level.getBlockState(column).is(ModBlocks.FLOOD_WALL.get())) {
                    level.setBlock(column, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                }
            }
        }
        super.affectNeighborsAfterRemoval(state, level, pos, moving);
    }

}
