package de.alrinia.block;

import de.alrinia.entity.ElevatorCarEntity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Der Aufzugschacht-Block. Die Aufzugkabine ({@link ElevatorCarEntity}) faehrt hier.
 *
 * <p>Die Hitbox besteht aus duennen Waenden an den Blockseiten; Eingangs- und Frontbloecke
 * haben nur zwei Waende.
 */
public class ElevatorShaftBlock extends Block {

    /** Eingangsblock: nur Sued- und Ostwand. */
    public static final BooleanProperty ENTRY = BooleanProperty.create("entry");
    /**
     * Stored in the block state only; getShape does not look at it.
     */
    public static final BooleanProperty TORCH = BooleanProperty.create("torch");
    /** Frontblock: nur Nord- und Westwand. */
    public static final BooleanProperty FRONT = BooleanProperty.create("front");

    // Vier Wandfragmente, je ein Pixel dick.
    private static final VoxelShape NORTH = Block.box(0, 0, 0, 16, 16, 1);
    private static final VoxelShape SOUTH = Block.box(0, 0, 15, 16, 16, 16);
    private static final VoxelShape WEST = Block.box(0, 0, 0, 1, 16, 16);
    private static final VoxelShape EAST = Block.box(15, 0, 0, 16, 16, 16);
    private static final VoxelShape CAGE = Shapes.or(NORTH, SOUTH, WEST, EAST);
    private static final VoxelShape CAGE_ENTRY = Shapes.or(SOUTH, EAST);
    private static final VoxelShape CAGE_FRONT = Shapes.or(NORTH, WEST);

    public ElevatorShaftBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any()
                .setValue(ENTRY, false).setValue(TORCH, false).setValue(FRONT, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(ENTRY, TORCH, FRONT);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // ENTRY is checked first, so a state with both ENTRY and FRONT set gets the entry shape.
        if (state.getValue(ENTRY)) return CAGE_ENTRY;
        return state.getValue(FRONT) ? CAGE_FRONT : CAGE;
    }

    /** Offener Schacht: Tageslicht soll ungehindert hindurchfallen. */
    @Override
    protected boolean propagatesSkylightDown(BlockState state) {
        return true;
    }

    /** Flaechen zu einem Schachtblock darueber oder darunter werden nicht gerendert. */
    @Override
    protected boolean skipRendering(BlockState state, BlockState neighbor, Direction direction) {
        // && binds tighter than ||, so a face is skipped either toward a shaft block above or
        // below, or whenever the default rule says so.
        return neighbor.is(this) && direction.getAxis() == Direction.Axis.Y || super.skipRendering(state, neighbor, direction);
    }

    /**
     * Bremst den Fall von Entities im Schacht auf hoechstens 0.15 pro Tick und setzt die Fallhoehe
     * zurueck. Passagiere und die Kabine selbst sind ausgenommen.
     */
    @Override
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity, InsideBlockEffectApplier effectApplier, boolean intersects) {
        if (entity.isPassenger() || entity instanceof ElevatorCarEntity) return;
        Vec3 motion = entity.getDeltaMovement();
        // Only falling faster than 0.15 is clamped: y = -0.4 becomes -0.15, while y = -0.1 or any
        // upward motion stays unchanged.
        if (motion.y < -0.15) entity.setDeltaMovement(motion.x, -0.15, motion.z);
        // Fall distance is cleared on every tick spent inside, so landing at the shaft bottom
        // deals no fall damage.
        entity.resetFallDistance();
    }

    /** Ruft die erste Kabine in dieser Schachtsaeule auf die Hoehe dieses Blocks. */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // The client only reports success; the search and the messages happen on the server.
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        // The box covers this block's x/z cell over the full world height, so cars both above and
        // below are found.
        AABB column = new AABB(pos.getX(), level.getMinY(), pos.getZ(), pos.getX() + 1, level.getMaxY(), pos.getZ() + 1);
        List<ElevatorCarEntity> cars = level.getEntitiesOfClass(ElevatorCarEntity.class, column);
        if (cars.isEmpty()) {
            player.sendOverlayMessage(Component.translatable("message.alrinia.elevator.no_car"));
        } else {
            int target = pos.getY();
            // With several cars in the column only the first in the returned list is called, and
            // it is sent to this block's Y.
            cars.get(0).callTo(target);
            player.sendOverlayMessage(Component.translatable("message.alrinia.elevator.called"));
        }
        return InteractionResult.SUCCESS;
    }

}
