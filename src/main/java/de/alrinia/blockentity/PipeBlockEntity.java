package de.alrinia.blockentity;

import de.alrinia.block.PipeBlock;
import de.alrinia.energy.EnergyUtil;
import de.alrinia.logistics.PipeConnection;
import de.alrinia.logistics.PipeNetwork;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Pipe block entity: caches its {@link PipeNetwork} and, every {@link #interval()} ticks,
 * extracts from every EXTRACT-configured face into the network.
 */
public abstract class PipeBlockEntity extends BlockEntity {

    /**
     * Null means the network has to be rebuilt on the next server-side getNetwork call.
     */
    private PipeNetwork network;
    /** True after {@link #onChunkUnloaded}, so the following {@link #setRemoved} is
     *  treated as a chunk unload rather than a removal. */
    private boolean unloading;

    protected PipeBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** Ticks between extractions for this pipe's tier. */
    protected abstract int interval();

    /** Extracts from the neighbour on {@code source} into {@code net}. */
    protected abstract void extract(Level level, Direction source, PipeNetwork net);

    public void setNetwork(PipeNetwork n) {
        this.network = n;
    }

    public PipeNetwork getNetwork() {
        // Built lazily and only on the server; on the client the cached value is returned as is.
        if (network == null && level != null && !level.isClientSide()) {
            PipeNetwork.build(this);
        }
        // Can still be null after build; serverTick then skips extraction.
        return network;
    }

    public void invalidateNetwork() {
        if (network != null) {
            network.invalidate();
        }
        network = null;
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, PipeBlockEntity be) {
        // Adding the position spreads pipes over different ticks of the interval; floorMod keeps
        // negative sums in range.
        if (Math.floorMod(level.getGameTime() + pos.asLong(), be.interval()) != 0) {
            return;
        }
        // Guard before reading CONNECTIONS, which only PipeBlock states carry.
        if (!(state.getBlock() instanceof PipeBlock)) {
            return;
        }
        PipeNetwork net = null;
        for (Direction side : Direction.values()) {
            if (state.getValue(PipeBlock.CONNECTIONS.get(side)) != PipeConnection.EXTRACT) {
                continue;
            }
            // The network is fetched only once a face is set to EXTRACT, so pipes without one
            // never trigger a build.
            if (net == null) {
                net = be.getNetwork();
            }
            if (net == null) {
                return;
            }
            be.extract(level, side, net);
        }
    }

    /** Neighbouring pipes rebuild their networks once this pipe loads. */
    @Override
    public void onLoad() {
        super.onLoad();
        invalidateNeighbors();
    }

    /** Mark a chunk unload so the upcoming {@link #setRemoved} isn't read as a block
     *  removal (which would tear the whole network down on every chunk cycle). */
    @Override
    public void onChunkUnloaded() {
        super.onChunkUnloaded();
        unloading = true;
    }

    @Override
    public void setRemoved() {
        super.setRemoved();
        if (unloading) {
            return; // chunk unload — keep the network
        }
        invalidateNetwork();
        // Neighbours drop their cached networks so they rebuild without this pipe.
        invalidateNeighbors();
    }

    private void invalidateNeighbors() {
        if (level == null) {
            return;
        }
        for (Direction side : Direction.values()) {
            if (EnergyUtil.loaded(level, worldPosition.relative(side)) instanceof PipeBlockEntity pipe) {
                pipe.invalidateNetwork();
            }
        }
    }
}
