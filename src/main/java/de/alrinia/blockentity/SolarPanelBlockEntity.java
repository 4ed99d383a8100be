package de.alrinia.blockentity;

import de.alrinia.block.SolarPanelBlock;
import de.alrinia.energy.EnergyUtil;
import de.alrinia.energy.SolarField;
import de.alrinia.registry.ModBlockEntities;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.energy.IEnergyStorage;

/**
 * Solar panel: generates energy by day under an open sky, nothing by
 * night, half in the rain.
 *
 * <p>Horizontally adjacent panels merge into a shared {@link SolarField};
 * the field's master pushes the combined buffer of all members out of the
 * field's outer faces.
 */
public class SolarPanelBlockEntity extends PassiveGeneratorBlockEntity {

    /** The field this panel belongs to; {@code null} until computed. */
    private SolarField field;
    /** Set when the chunk is unloading, so {@link #setRemoved()} can skip field invalidation. */
    private boolean unloading;

    public SolarPanelBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.SOLAR_PANEL.get(), pos, state, 10_000, 1_000);
    }

    private int peakRate() {
        // A block that is not a SolarPanelBlock gives a rate of 0.
        return getBlockState().getBlock() instanceof SolarPanelBlock block
                ? block.getPeakRate() : 0;
    }

    @Override
    protected int computeRate(Level level, BlockPos pos, BlockState state) {
        // There is no output in dimensions without skylight or while it is not bright outside.
        if (!level.dimensionType().hasSkyLight() || !level.isBrightOutside()) {
            return 0;
        }
        // The MOTION_BLOCKING height is one above the highest blocking block. With the panel
        // itself on top it equals y + 1, so anything higher means the panel is covered.
        if (level.getHeight(Heightmap.Types.MOTION_BLOCKING, pos.getX(), pos.getZ())
                > pos.getY() + 1) {
            return 0;
        }
        // Rain halves the rate with integer division, so a peak of 15 gives 7.
        return level.isRaining() ? peakRate() / 2 : peakRate();
    }

    @Override
    protected boolean outputsTo(Direction neighbor) {
        // Every face but the top outputs energy.
        return neighbor != Direction.UP;
    }

    // region Field

    /** Assigns the field this panel belongs to. */
    public void setField(SolarField field) {
        this.field = field;
    }

    /** The field this panel belongs to, computing it lazily on the server. */
    public SolarField getField() {
        // Fields are only built on the server. field is read again after build, so it stays null
        // unless build assigns one.
        if (field == null && level != null && !level.isClientSide()) {
            SolarField.build(this);
        }
        return field;
    }

    /** Marks the field for recomputation on next access. */
    public void invalidateField() {
        if (field != null) {
            field.invalidate();
        }
        field = null;
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // Neighbouring panels rebuild their field so it includes this one.
        invalidateNeighbors();
    }

    @Override
    public void onChunkUnloaded() {
        super.onChunkUnloaded();
        // setRemoved also runs during a chunk unload, and this flag keeps that from tearing down
        // fields and touching neighbours.
        unloading = true;
    }

    @Override
    public void setRemoved() {
        super.setRemoved();
        if (unloading) {
            return;
        }
        // On real removal, this panel's field is invalidated, then each horizontal neighbour drops
        // its field so it rebuilds without this panel.
        invalidateField();
        invalidateNeighbors();
    }

    private void invalidateNeighbors() {
        if (level == null) {
            return;
        }
        for (Direction d : Direction.Plane.HORIZONTAL) {
            // Only loaded horizontal neighbours are invalidated.
            if (EnergyUtil.loaded(level, worldPosition.relative(d))
                    instanceof SolarPanelBlockEntity panel) {
                panel.invalidateField();
            }
        }
    }

    // endregion

    // region Energy

    /**
     * In a field of more than one panel, only the master pushes: it drains
     * the pooled buffer of all members into every neighbour outside the
     * field. Non-masters push nothing themselves.
     */
    @Override
    protected boolean pushEnergy(Level level, BlockPos pos) {
        SolarField f = getField();
        // A lone panel, or one without a field, pushes through the normal single-panel path.
        if (f == null || f.size() <= 1) {
            return super.pushEnergy(level, pos);
        }
        // Non-masters report no push because the master moves their energy.
        if (!f.isMaster(pos)) {
            return false;
        }
        var pool = new FieldPool(f.members());
        // Transfer limit per neighbour scales with the field size.
        int budget = maxOutput() * f.size();
        boolean pushed = false;
        for (SolarPanelBlockEntity member : f.members()) {
            for (Direction d : Direction.values()) {
                // No pushes upward or into other field members.
                if (d == Direction.UP || f.contains(member.getBlockPos().relative(d))) {
                    continue;
                }
                // Stops once the pool is empty, skipping the remaining faces.
                if (pool.getEnergyStored() <= 0) {
                    return pushed;
                }
                pushed |= EnergyUtil.transfer(
                        pool, EnergyUtil.neighbor(level, member.getBlockPos(), d), budget) > 0;
            }
        }
        return pushed;
    }

    /**
     * An {@link IEnergyStorage} view over a field's combined buffer - only
     * usable as an extraction source.
     */
    private record FieldPool(List<SolarPanelBlockEntity> panels) implements IEnergyStorage {

        @Override
        public int extractEnergy(int maxExtract, boolean simulate) {
            int total = 0;
            for (var panel : panels) {
                // Draws from panels in list order until the request is met: asking 4,000 from
                // buffers of 3,000 and 2,000 takes 3,000, then 1,000.
                if (total >= maxExtract) {
                    break;
                }
                int n = panel.buffer().extractEnergy(maxExtract - total, simulate);
                // Only real extractions mark a panel changed, and simulations leave it alone.
                if (n > 0 && !simulate) {
                    panel.setChanged();
                }
                total += n;
            }
            return total;
        }

        @Override
        public int receiveEnergy(int maxReceive, boolean simulate) {
            // Refusing all input keeps the pool usable only as a source.
            return 0;
        }

        @Override
        public int getEnergyStored() {
            return panels.stream().mapToInt(s -> s.buffer().getEnergyStored()).sum();
        }

        @Override
        public int getMaxEnergyStored() {
            return panels.stream().mapToInt(s -> s.buffer().getMaxEnergyStored()).sum();
        }

        @Override
        public boolean canExtract() {
            return true;
        }

        @Override
        public boolean canReceive() {
            return false;
        }
    }

    // endregion

    // region Display

    /** The field's combined generation, so any member's probe shows the whole setup. */
    @Override
    public int getDisplayRate() {
        SolarField f = getField();
        if (f == null) {
            return super.getDisplayRate();
        }
        // Every member reports the same field totals.
        return f.members().stream().mapToInt(PassiveGeneratorBlockEntity::getCurrentRate).sum();
    }

    /** The field's combined buffer, matching {@link #getDisplayRate()}. */
    @Override
    public int getDisplayEnergy() {
        SolarField f = getField();
        if (f == null) {
            return super.getDisplayEnergy();
        }
        return f.members().stream().mapToInt(PassiveGeneratorBlockEntity::getEnergyStored).sum();
    }

    @Override
    public int getGroupSize() {
        SolarField f = getField();
        // A panel with no field counts as a group of one.
        return f == null ? 1 : f.size();
    }

    // endregion
}
