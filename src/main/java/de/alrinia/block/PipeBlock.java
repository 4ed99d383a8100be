package de.alrinia.block;

import de.alrinia.blockentity.PipeBlockEntity;
import de.alrinia.energy.EnergyUtil;
import de.alrinia.logistics.PipeConnection;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Gemeinsame Logik der Rohre: je Seite eine {@link PipeConnection}. Beim Setzen und bei jeder
 * Nachbar-Aenderung wird jede Seite neu bestimmt: PIPE zum gleichen Rohr, NORMAL zu einem
 * Handler (EXTRACT bleibt erhalten), sonst NONE. Der Kowalski-Stab schaltet eine Handler-Seite
 * zwischen NORMAL und EXTRACT um.
 */
public abstract class PipeBlock extends BaseEntityBlock {

    public static final Map<Direction, EnumProperty<PipeConnection>> CONNECTIONS = connections();

    /** Halbe Kantenlaenge des Kerns (6 Pixel) in Bloecken. */
    private static final double CORE_HALF = 3.0 / 16.0;
    private static final VoxelShape CORE = Block.box(5, 5, 5, 11, 11, 11);
    private static final Map<Direction, VoxelShape> ARMS = arms();

    /** Only read in getTicker, after the block entity types are registered. */
    private final Supplier<? extends BlockEntityType<? extends PipeBlockEntity>> type;

    protected PipeBlock(BlockBehaviour.Properties properties,
                        Supplier<? extends BlockEntityType<? extends PipeBlockEntity>> type) {
        super(properties);
        this.type = type;
        BlockState state = stateDefinition.any();
        for (EnumProperty<PipeConnection> connection : CONNECTIONS.values()) {
            state = state.setValue(connection, PipeConnection.NONE);
        }
        registerDefaultState(state);
    }

    private static Map<Direction, EnumProperty<PipeConnection>> connections() {
        Map<Direction, EnumProperty<PipeConnection>> map = new EnumMap<>(Direction.class);
        for (Direction side : Direction.values()) {
            map.put(side, EnumProperty.create(side.name().toLowerCase(Locale.ROOT), PipeConnection.class));
        }
        return Collections.unmodifiableMap(map);
    }

    private static Map<Direction, VoxelShape> arms() {
        Map<Direction, VoxelShape> map = new EnumMap<>(Direction.class);
        map.put(Direction.DOWN, Block.box(5, 0, 5, 11, 5, 11));
        map.put(Direction.UP, Block.box(5, 11, 5, 11, 16, 11));
        map.put(Direction.NORTH, Block.box(5, 5, 0, 11, 11, 5));
        map.put(Direction.SOUTH, Block.box(5, 5, 11, 11, 11, 16));
        map.put(Direction.WEST, Block.box(0, 5, 5, 5, 11, 11));
        map.put(Direction.EAST, Block.box(11, 5, 5, 16, 11, 11));
        return map;
    }

    /** Whether {@code state} is a pipe of the same kind, which this pipe joins with PIPE. */
    protected abstract boolean isSamePipe(BlockState state);

    /** Whether the block at {@code pos} offers this pipe's handler on its side {@code from}. */
    protected abstract boolean hasHandler(BlockGetter level, BlockPos pos, Direction from);

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        for (EnumProperty<PipeConnection> connection : CONNECTIONS.values()) {
            builder.add(connection);
        }
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // Kern plus ein Arm je verbundener Seite.
        VoxelShape shape = CORE;
        for (Direction side : Direction.values()) {
            if (state.getValue(CONNECTIONS.get(side)) != PipeConnection.NONE) {
                shape = Shapes.or(shape, ARMS.get(side));
            }
        }
        return shape;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return connect(defaultBlockState(), context.getLevel(), context.getClickedPos());
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighbor, Orientation orientation, boolean moving) {
        if (level.isClientSide()) return;
        BlockState updated = connect(state, level, pos);
        if (!sameConnections(state, updated)) {
            // Flag 2 sends the new sides to clients; the neighbours do not depend on them.
            level.setBlock(pos, updated, Block.UPDATE_CLIENTS);
            invalidateNetworks(level, pos);
        }
    }

    /**
     * Toggles the side the player aimed at between NORMAL and EXTRACT (Kowalski stick, pipe mode).
     * Only sides with a handler can be toggled.
     *
     * @return whether a side changed
     */
    public boolean toggleConnection(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        Direction side = aimedSide(pos, hit);
        if (!hasHandler(level, pos.relative(side), side.getOpposite())) return false;
        EnumProperty<PipeConnection> connection = CONNECTIONS.get(side);
        PipeConnection next = state.getValue(connection) == PipeConnection.EXTRACT
                ? PipeConnection.NORMAL : PipeConnection.EXTRACT;
        level.setBlock(pos, state.setValue(connection, next), Block.UPDATE_ALL);
        invalidateNetworks(level, pos);
        return true;
    }

    /** Jede Seite neu bestimmen: gleiches Rohr, Handler oder nichts. */
    private BlockState connect(BlockState state, BlockGetter level, BlockPos pos) {
        for (Direction side : Direction.values()) {
            EnumProperty<PipeConnection> connection = CONNECTIONS.get(side);
            BlockPos next = pos.relative(side);
            PipeConnection now;
            if (isSamePipe(level.getBlockState(next))) {
                now = PipeConnection.PIPE;
            } else if (hasHandler(level, next, side.getOpposite())) {
                // An EXTRACT side stays EXTRACT while its handler is there.
                now = state.getValue(connection) == PipeConnection.EXTRACT
                        ? PipeConnection.EXTRACT : PipeConnection.NORMAL;
            } else {
                now = PipeConnection.NONE;
            }
            state = state.setValue(connection, now);
        }
        return state;
    }

    private static boolean sameConnections(BlockState a, BlockState b) {
        for (EnumProperty<PipeConnection> connection : CONNECTIONS.values()) {
            if (a.getValue(connection) != b.getValue(connection)) return false;
        }
        return true;
    }

    /**
     * The side the click aimed at: the arm that was hit, or the clicked face when the click landed
     * on the core.
     */
    private static Direction aimedSide(BlockPos pos, BlockHitResult hit) {
        Vec3 at = hit.getLocation();
        double dx = at.x - (pos.getX() + 0.5);
        double dy = at.y - (pos.getY() + 0.5);
        double dz = at.z - (pos.getZ() + 0.5);
        double ax = Math.abs(dx), ay = Math.abs(dy), az = Math.abs(dz);
        double max = Math.max(ax, Math.max(ay, az));
        // Innerhalb des Kerns zaehlt die angeklickte Flaeche.
        if (max <= CORE_HALF + 1.0E-3) return hit.getDirection();
        if (max == ax) return dx > 0 ? Direction.EAST : Direction.WEST;
        if (max == ay) return dy > 0 ? Direction.UP : Direction.DOWN;
        return dz > 0 ? Direction.SOUTH : Direction.NORTH;
    }

    /** Dieses Rohr und die Nachbarrohre bauen ihr Netz neu auf. */
    private static void invalidateNetworks(Level level, BlockPos pos) {
        if (EnergyUtil.loaded(level, pos) instanceof PipeBlockEntity pipe) {
            pipe.invalidateNetwork();
        }
        for (Direction side : Direction.values()) {
            if (EnergyUtil.loaded(level, pos.relative(side)) instanceof PipeBlockEntity neighbor) {
                neighbor.invalidateNetwork();
            }
        }
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> blockEntityType) {
        // Nur serverseitig: Entnahme an EXTRACT-Seiten.
        return level.isClientSide() ? null
                : createTickerHelper(blockEntityType, type.get(), PipeBlockEntity::serverTick);
    }
}
