package de.alrinia.blockentity;

import de.alrinia.block.CableBlock;
import de.alrinia.energy.CableNetwork;
import de.alrinia.energy.CableTier;
import de.alrinia.energy.EnergyUtil;
import de.alrinia.registry.ModBlockEntities;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.IEnergyStorage;

/**
 * Per-position energy cable. The actual transport happens in {@link CableNetwork}.
 *
 * <p>Tracks a per-tick transfer budget so that a chain of cables cannot push
 * more than the cable tier's rate per tick.
 */
public class CableBlockEntity extends BlockEntity {

    /**
     * Built lazily. Null means it is rebuilt on the next server-side getNetwork.
     */
    private CableNetwork network;
    /** Game tick the per-tick budget has been tallied for, &lt; 0 = untouched. */
    private long tick = -1;
    /** Energy already pushed via THIS cable segment in {@link #tick}. */
    private int usedThisTick;
    private final Map<Direction, LazyOptional<IEnergyStorage>> sideCaps = new EnumMap<>(Direction.class);
    private boolean unloading;

    public CableBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.CABLE.get(), pos, state);
        for (Direction d : Direction.values()) {
            // Each side has its own storage because the neighbour position on that side is passed
            // to distribute.
            sideCaps.put(d, LazyOptional.of(() -> new Input(d)));
        }
    }

    public CableTier getTier() {
        return getBlockState().getBlock() instanceof CableBlock cb ? cb.getTier() : CableTier.BASIC;
    }

    /** Network assignment is internal — {@link CableNetwork} manages it. */
    public void setNetwork(CableNetwork network) {
        this.network = network;
    }

    public CableNetwork getNetwork() {
        // This can still return null on the client, without a level, or if build assigns nothing.
        if (network == null && level != null && !level.isClientSide()) CableNetwork.build(this);
        return network;
    }

    /** Marks the current network dirty and drops the reference to it. */
    public void invalidateNetwork() {
        if (network != null) {
            network.invalidate();
        }
        network = null;
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // Neighbouring networks are rebuilt so they include this cable.
        invalidateNeighbors();
    }

    @Override
    public void onChunkUnloaded() {
        super.onChunkUnloaded();
        // Lets setRemoved tell a chunk unload apart from real removal.
        unloading = true;
    }

    @Override
    public void setRemoved() {
        super.setRemoved();
        // A chunk unload is not a network change: keep the built network valid.
        if (unloading) return;
        // Discard the path that used to go through us so the next push rebuilds
        // the topology without this hop.
        invalidateNetwork();
        // Neighbour cables: their network reference now points to a stale list.
        invalidateNeighbors();
    }

    private void invalidateNeighbors() {
        if (level == null) return;
        for (Direction d : Direction.values()) {
            BlockEntity n = EnergyUtil.loaded(level, worldPosition.relative(d));
            if (n instanceof CableBlockEntity neighbour) neighbour.invalidateNetwork();
        }
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        // The cable accepts energy on every side.
        if (cap == ForgeCapabilities.ENERGY && side != null) {
            return sideCaps.get(side).cast();
        }
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        // The per-side inputs are invalidated too, so holders drop them.
        sideCaps.values().forEach(LazyOptional::invalidate);
    }

    private final class Input implements IEnergyStorage {
        private final Direction side;
        Input(Direction side) { this.side = side; }

        @Override
        public int receiveEnergy(int amount, boolean simulate) {
            if (level == null || level.isClientSide()) return 0;
            CableNetwork n = getNetwork();
            if (n == null) return 0;
            long now = level.getGameTime();
            // The budget resets on the first call of each game tick.
            if (now != tick) { tick = now; usedThisTick = 0; }
            // The budget is what is left of the tier rate this tick, capped by the request. For
            // example, a rate of 100 with 70 already used and 50 requested gives 30.
            int budget = Math.min(amount, getTier().rate - usedThisTick);
            if (budget <= 0) return 0;
            int taken = n.distribute(budget, worldPosition.relative(side), simulate);
            // Simulated pushes never use up the budget.
            if (!simulate) usedThisTick += taken;
            return taken;
        }
        @Override public int extractEnergy(int maxExtract, boolean simulate) { return 0; }
        @Override public int getEnergyStored() { return 0; }
        /**
         * Reports the per-tick tier rate as capacity; the cable stores nothing.
         */
        @Override public int getMaxEnergyStored() { return getTier().rate; }
        @Override public boolean canExtract() { return false; }
        @Override public boolean canReceive() { return true; }
    }
}
