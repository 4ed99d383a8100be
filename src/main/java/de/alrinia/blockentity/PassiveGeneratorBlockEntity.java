/*
 * Base class for generators that make FE on their own and push it to neighbouring blocks. On each
 * game tick divisible by 20, serverTick asks the subclass for an FE/t rate and caches it. Every
 * tick it adds that rate to the internal buffer, clamped to capacity, and then pushes to each face
 * that outputsTo allows. The buffer takes no input from outside, so energy only enters through
 * generate. Only the stored amount is saved, so after loading the rate is 0 until the next tick
 * divisible by 20.
 */
package de.alrinia.blockentity;

import de.alrinia.energy.EnergyUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.EnergyStorage;
import net.minecraftforge.energy.IEnergyStorage;

/**
 * Shared logic for passive FE generators: it recomputes its output rate once per second,
 * buffers the generated energy and pushes it to neighbours each tick.
 */
public abstract class PassiveGeneratorBlockEntity extends BlockEntity {

    private final Buffer energy;
    private final LazyOptional<IEnergyStorage> energyCap;
    private final int maxOutput;
    /**
     * This is the last value from computeRate, reused for the 19 ticks in between.
     */
    private int currentRate;

    protected PassiveGeneratorBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state,
            int capacity, int maxOutput) {
        super(type, pos, state);
        // A receive limit of 0 means neighbours cannot insert energy, while extraction is capped
        // at maxOutput per call.
        this.energy = new Buffer(capacity, maxOutput);
        // The capability hands out the buffer itself, so neighbours extract from the same store
        // that serverTick fills.
        this.energyCap = LazyOptional.of(() -> this.energy);
        this.maxOutput = maxOutput;
    }

    /** Recompute-once-per-second rate hook (FE/t). */
    protected abstract int computeRate(Level level, BlockPos pos, BlockState state);

    /** Faces that may output. Defaults to all; subclasses can restrict. */
    protected boolean outputsTo(Direction side) {
        return true;
    }

    public int getCurrentRate() {
        return currentRate;
    }

    public int getEnergyStored() {
        return energy.getEnergyStored();
    }

    public int getCapacity() {
        return energy.getMaxEnergyStored();
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state,
            PassiveGeneratorBlockEntity be) {
        boolean dirty = false;
        // The rate is recomputed at game times 100, 120, 140 and so on. A freshly created entity
        // has rate 0 until the first such tick.
        if (level.getGameTime() % 20 == 0) {
            be.currentRate = be.computeRate(level, pos, state);
        }
        // Skipping a full buffer avoids marking the entity dirty every tick. A partial top-up is
        // still clamped: with capacity 1000, 990 stored and rate 40, the buffer ends at 1000.
        if (be.currentRate > 0 && be.energy.getEnergyStored() < be.energy.getMaxEnergyStored()) {
            be.energy.generate(be.currentRate);
            dirty = true;
        }
        // Pushing runs even when nothing was generated, so stored energy keeps draining to
        // neighbours.
        if (be.pushEnergy(level, pos)) {
            dirty = true;
        }
        if (dirty) {
            be.setChanged();
        }
    }

    /** Pushes buffered energy to neighbours and reports whether anything moved. */
    protected boolean pushEnergy(Level level, BlockPos pos) {
        boolean dirty = false;
        for (Direction side : Direction.values()) {
            // The loop stops as soon as the buffer is empty, so faces earlier in
            // Direction.values() order are served first.
            if (energy.getEnergyStored() <= 0) {
                break;
            }
            if (!outputsTo(side)) {
                continue;
            }
            // Each face gets its own transfer call with maxOutput as the limit.
            if (EnergyUtil.transfer(energy, EnergyUtil.neighbor(level, pos, side), maxOutput) > 0) {
                dirty = true;
            }
        }
        return dirty;
    }

    // Accessors for subclasses that recompute and push their energy themselves.
    protected IEnergyStorage buffer() {
        return energy;
    }

    protected int maxOutput() {
        return maxOutput;
    }

    // Display accessors: a single generator reports itself and a group size of 1.
    public int getDisplayRate() {
        return currentRate;
    }

    public int getDisplayEnergy() {
        return energy.getEnergyStored();
    }

    public int getGroupSize() {
        return 1;
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        // A null side, meaning an internal query, always gets the buffer. Other sides get it only
        // if outputsTo allows that face.
        if (cap == ForgeCapabilities.ENERGY && (side == null || outputsTo(side))) {
            return energyCap.cast();
        }
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        energyCap.invalidate();
    }

    @Override
    protected void saveAdditional(ValueOutput out) {
        super.saveAdditional(out);
        out.putInt("Energy", energy.getEnergyStored());
    }

    @Override
    protected void loadAdditional(ValueInput in) {
        super.loadAdditional(in);
        // set clamps the value into [0, capacity], so a saved amount above the current capacity is
        // cut down to it.
        energy.set(in.getIntOr("Energy", 0));
    }

    /** Energy buffer that generates internally and only allows extraction from outside. */
    private static final class Buffer extends EnergyStorage {
        Buffer(int capacity, int maxOutput) {
            super(capacity, 0, maxOutput);
        }

        void generate(int amount) {
            // Unlike receiveEnergy, this ignores the receive limit of 0, which makes it the only
            // way energy gets in.
            this.energy = Math.min(capacity, this.energy + amount);
        }

        void set(int value) {
            this.energy = Math.max(0, Math.min(capacity, value));
        }
    }
}
