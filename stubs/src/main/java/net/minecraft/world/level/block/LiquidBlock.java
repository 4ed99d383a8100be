// Stand-in for Minecraft's LiquidBlock: a block of fluid; LEVEL 0 is the source, 1-7 flow further from it, 8 falls; it spreads and dries up on scheduled ticks.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class LiquidBlock extends Block {
    public static final IntegerProperty LEVEL = IntegerProperty.create("level", 0, 15);
    private static final int FALLING = 8;

    private final Fluid source;
    private final Fluid flowing;

    public LiquidBlock(Fluid source, Fluid flowing, BlockBehaviour.Properties properties) {
        super(properties);
        this.source = source;
        this.flowing = flowing;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LEVEL);
    }

    /** A liquid has no outline. */
    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) { return Shapes.empty(); }

    @Override
    protected FluidState getFluidState(BlockState state) {
        return (state.getValue(LEVEL) == 0 ? source : flowing).defaultFluidState();
    }

    /** Lava spreads two levels a block and every 30 ticks, water one level every 5 ticks. */
    private int drop() { return source == Fluids.LAVA ? 2 : 1; }

    private int tickDelay() { return source == Fluids.LAVA ? 30 : 5; }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState previous, boolean moving) {
        level.scheduleTick(pos, this, tickDelay());
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighbor, Orientation orientation, boolean moving) {
        level.scheduleTick(pos, this, tickDelay());
    }

    /** A flowing block takes the level its neighbours feed it, or dries up; then the liquid spreads down, else sideways. */
    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        int amount = state.getValue(LEVEL);
        if (amount != 0) {
            int fed = fedLevel(level, pos);
            if (fed < 0) {
                level.setBlock(pos, Blocks.AIR.defaultBlockState(), UPDATE_ALL);
                return;
            }
            if (fed != amount) {
                level.setBlock(pos, state.setValue(LEVEL, fed), UPDATE_ALL);
                return;
            }
        }
        if (canFlowInto(level, pos.below(), FALLING)) {
            level.setBlock(pos.below(), defaultBlockState().setValue(LEVEL, FALLING), UPDATE_ALL);
            if (amount != 0) return;
        }
        int next = (amount >= FALLING ? 0 : amount) + drop();
        if (next >= FALLING) return;
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            if (canFlowInto(level, pos.relative(dir), next)) {
                level.setBlock(pos.relative(dir), defaultBlockState().setValue(LEVEL, next), UPDATE_ALL);
            }
        }
    }

    /** FALLING below this liquid, else the lowest level a horizontal neighbour of it passes on; -1 when none does. */
    private int fedLevel(Level level, BlockPos pos) {
        if (level.getBlockState(pos.above()).is(this)) return FALLING;
        int best = -1;
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            BlockState near = level.getBlockState(pos.relative(dir));
            if (!near.is(this)) continue;
            int amount = near.getValue(LEVEL);
            int passed = (amount >= FALLING ? 0 : amount) + drop();
            if (passed < FALLING && (best < 0 || passed < best)) best = passed;
        }
        return best;
    }

    /** Into a replaceable block that holds no fluid, or into this liquid where it flows (falling always, sideways where its level is higher). */
    private boolean canFlowInto(Level level, BlockPos pos, int amount) {
        if (!level.isInWorldBounds(pos)) return false;
        BlockState there = level.getBlockState(pos);
        if (there.is(this)) {
            int standing = there.getValue(LEVEL);
            return standing != 0 && standing != FALLING && (amount == FALLING || standing > amount);
        }
        return there.canBeReplaced() && there.getFluidState().isEmpty();
    }
}
