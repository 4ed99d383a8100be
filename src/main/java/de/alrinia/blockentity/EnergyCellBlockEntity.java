/*
 * Combines the power bars in the unlocked bar slots into one energy store (CellStorage) and
 * exposes it per side through filtered View wrappers. The per-side mode comes from a six-entry
 * table indexed by RelativeSide, so it turns with the block's facing. On each server tick,
 * serverTick charges the item in the charge slot and drains the one in the discharge slot. It then
 * pushes energy out of output sides and updates the block's LEVEL gauge. The upgrade level decides
 * how many bar slots count. It is saved with the inventory and side table, and ContainerData
 * exposes it to the menu.
 */
package de.alrinia.blockentity;

import de.alrinia.block.EnergyCellBlock;
import de.alrinia.energy.CableNetwork;
import de.alrinia.energy.EnergySideMode;
import de.alrinia.energy.EnergyUtil;
import de.alrinia.item.PowerBarItem;
import de.alrinia.machine.RelativeSide;
import de.alrinia.menu.EnergyCellMenu;
import de.alrinia.registry.ModBlockEntities;
import de.alrinia.registry.ModItems;

import java.util.Arrays;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.IEnergyStorage;

/** Energy cell: up to 12 power bar slots, unlocked three at a time by upgrades, plus a charge and a discharge slot.
 *  Each side can be set to input, output, both or none relative to the block's facing. */
public class EnergyCellBlockEntity extends BaseContainerBlockEntity {

    public static final int MAX_BAR_SLOTS = 12;
    public static final int BARS_PER_LEVEL = 3;

    /**
     * Bar slots use indices 0–11, so the charge slot is 12, the discharge slot 13, and the
     * container has 14 slots in all.
     */
    public static final int SLOT_CHARGE = MAX_BAR_SLOTS;
    public static final int SLOT_DISCHARGE = MAX_BAR_SLOTS + 1;
    public static final int SLOT_COUNT = MAX_BAR_SLOTS + 2;

    private NonNullList<ItemStack> items = NonNullList.withSize(SLOT_COUNT, ItemStack.EMPTY);

    /** How many upgrade items are installed (0–3): 0 = three bar slots unlocked. */
    private int upgradeLevel = 0;

    /**
     * One storage backs every capability below; each View only gates receive and extract, so all
     * sides see the same stored total.
     */
    private final CellStorage storage = new CellStorage();
    private final LazyOptional<IEnergyStorage> fullCap = LazyOptional.of(() -> storage);
    private final LazyOptional<IEnergyStorage> inputCap = LazyOptional.of(() -> new View(storage, true, false));
    private final LazyOptional<IEnergyStorage> outputCap = LazyOptional.of(() -> new View(storage, false, true));
    private final LazyOptional<IEnergyStorage> bothCap = LazyOptional.of(() -> new View(storage, true, true));

    /**
     * Indexed by RelativeSide ordinal, not world Direction; modeFor does the translation using the
     * current facing.
     */
    private final EnergySideMode[] sides = defaultSides();

    /**
     * Every side starts as input except the front, which outputs.
     */
    private static EnergySideMode[] defaultSides() {
        EnergySideMode[] m = new EnergySideMode[6];
        Arrays.fill(m, EnergySideMode.INPUT);
        m[RelativeSide.FRONT.ordinal()] = EnergySideMode.OUTPUT;
        return m;
    }

    /** Facing direction of the cell block (defaults to NORTH if the state has no facing). */
    private Direction facing() {
        BlockState state = getBlockState();
        return state.hasProperty(EnergyCellBlock.FACING) ? state.getValue(EnergyCellBlock.FACING) : Direction.NORTH;
    }

    public EnergySideMode modeFor(Direction world) {
        return sides[RelativeSide.of(facing(), world).ordinal()];
    }

    /**
     * A positive dir steps to the next mode, zero or negative to the previous one. On the server,
     * neighbours are refreshed so adjacent blocks see the changed side mode.
     */
    public void cycleSide(RelativeSide side, int dir) {
        int i = side.ordinal();
        sides[i] = dir > 0 ? sides[i].next() : sides[i].previous();
        setChanged();
        if (level != null && !level.isClientSide()) {
            getBlockState().updateNeighbourShapes(level, worldPosition, 3);
            level.updateNeighborsAt(worldPosition, getBlockState().getBlock(), null);
        }
    }

    /**
     * Slots 0–3 carry stored and max energy, each split into low and high parts by EnergyUtil so
     * values above a single synced int's range survive. Slot 4 is the upgrade level and slots 5–10
     * are the side modes by RelativeSide ordinal.
     */
    private final ContainerData data = new ContainerData() {
        @Override
        public int get(int i) {
            return switch (i) {
                case 0 -> EnergyUtil.low(storage.getEnergyStored());
                case 1 -> EnergyUtil.high(storage.getEnergyStored());
                case 2 -> EnergyUtil.low(storage.getMaxEnergyStored());
                case 3 -> EnergyUtil.high(storage.getMaxEnergyStored());
                case 4 -> upgradeLevel;
                default -> i >= 5 && i < 5 + 6 ? sides[i - 5].ordinal() : 0;
            };
        }

        // Writes are ignored; the menu only reads these values.
        @Override public void set(int i, int v) { }

        @Override public int getCount() { return 5 + 6; }
    };

    public EnergyCellBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.ENERGY_CELL.get(), pos, state);
    }

    /**
     * Order per tick: charge the charge-slot item from the cell, fill the cell from the
     * discharge-slot item, push to neighbours on sides whose mode allows output, then sync the
     * gauge.
     */
    public static void serverTick(Level level, BlockPos pos, BlockState state, EnergyCellBlockEntity be) {
        boolean changed = false;
        // Each transfer is capped at the combined bar rate, but at least 1 so an empty cell still
        // passes a positive limit.
        int rate = Math.max(1, be.storage.maxRate());
        changed |= EnergyUtil.transfer(be.storage, EnergyUtil.item(be.items.get(SLOT_CHARGE)), rate) > 0;
        changed |= EnergyUtil.transfer(EnergyUtil.item(be.items.get(SLOT_DISCHARGE)), be.storage, rate) > 0;
        // The flag is set only while the cell pushes to neighbours, and the finally block resets
        // it even if a transfer throws.
        CableNetwork.fromStorage = true;
        try {
            for (Direction d : Direction.values()) {
                if (be.modeFor(d).out && be.storage.getEnergyStored() > 0) {
                    changed |= EnergyUtil.transfer(be.storage, EnergyUtil.neighbor(level, pos, d), rate) > 0;
                }
            }
        } finally {
            CableNetwork.fromStorage = false;
        }
        int targetGauge = be.gaugeLevel();
        if (state.getValue(EnergyCellBlock.LEVEL) != targetGauge) {
            level.setBlock(pos, state.setValue(EnergyCellBlock.LEVEL, targetGauge), 3);
        }
        // Only real transfers mark the entity dirty; a gauge change alone does not.
        if (changed) {
            be.setChanged();
        }
    }

    /**
     * Maps stored energy onto 0–8. Example: 30000 of 100000 gives ceil(2.4) = 3. Any positive
     * amount gives at least 1, a full cell gives 8, and an empty cell or one with no bars gives 0.
     */
    private int gaugeLevel() {
        int max = storage.getMaxEnergyStored();
        int stored = storage.getEnergyStored();
        return max <= 0 || stored <= 0 ? 0 : Math.max(1, (int) Math.ceil(8.0 * stored / max));
    }

    // ------------------------------------------------------------------ Upgrade

    public int getUpgradeLevel() {
        return upgradeLevel;
    }

    /** How many bar slots are currently active/transferring (3 if no upgrade, 6, 9, or 12 maximum). */
    public int getUnlockedBarSlots() {
        return BARS_PER_LEVEL * (upgradeLevel + 1);
    }

    public void setUpgradeLevel(int upgradeLevel) {
        // Clamped to 0–3, so at most 12 bar slots can ever be unlocked.
        this.upgradeLevel = Math.max(0, Math.min(3, upgradeLevel));
        setChanged();
    }

    /** Whether bar slot {@code slot} (0–11) is currently active. */
    public boolean isBarSlotUnlocked(int slot) {
        return slot < getUnlockedBarSlots();
    }

    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        super.preRemoveSideEffects(pos, state);
        if (level == null) {
            return;
        }
        // The list order matches the upgrade order, so a level of 2 drops the iron and diamond
        // upgrades.
        List<Item> upgrades = List.of(ModItems.IRON_CELL_UPGRADE.get(), ModItems.DIAMOND_CELL_UPGRADE.get(), ModItems.NETHERITE_CELL_UPGRADE.get());
        for (int i = 0; i < upgradeLevel; i++) {
            Containers.dropItemStack(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, new ItemStack(upgrades.get(i)));
        }
    }

    public ContainerData getData() {
        return data;
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        // A null side gets the unfiltered storage. A side set to NONE gets no energy capability at
        // all.
        if (cap == ForgeCapabilities.ENERGY) {
            if (side == null) {
                return fullCap.cast();
            }
            return switch (modeFor(side)) {
                case INPUT -> inputCap.cast();
                case OUTPUT -> outputCap.cast();
                case BOTH -> bothCap.cast();
                case NONE -> LazyOptional.empty();
            };
        }
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        // All four energy handlers are invalidated together so no holder keeps a handler to a
        // removed cell.
        super.invalidateCaps();
        fullCap.invalidate();
        inputCap.invalidate();
        outputCap.invalidate();
        bothCap.invalidate();
    }

    // ------------------------------------------------------------------ Inventory

    @Override
    protected NonNullList<ItemStack> getItems() {
        return items;
    }

    @Override
    protected void setItems(NonNullList<ItemStack> items) {
        this.items = items;
    }

    @Override
    public int getContainerSize() {
        return SLOT_COUNT;
    }

    @Override
    public int getMaxStackSize() {
        // One item per slot, so each bar slot holds exactly one bar.
        return 1;
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        // Bar slots accept only power bars, and only while unlocked. The charge and discharge
        // slots accept anything EnergyUtil recognises as an energy item.
        if (slot < MAX_BAR_SLOTS) {
            return isBarSlotUnlocked(slot) && stack.getItem() instanceof PowerBarItem;
        }
        return EnergyUtil.item(stack) != null;
    }

    @Override
    protected Component getDefaultName() {
        return Component.translatable("block.alrinia.energy_cell");
    }

    @Override
    protected AbstractContainerMenu createMenu(int id, Inventory inventory) {
        return new EnergyCellMenu(id, inventory, this, data);
    }

    @Override
    protected void saveAdditional(ValueOutput out) {
        super.saveAdditional(out);
        ContainerHelper.saveAllItems(out, items);
        out.putInt("Upgrade", upgradeLevel);
        // Side modes are stored as ordinals in RelativeSide order, the same layout loadAdditional
        // reads back.
        int[] arr = new int[6];
        for (int i = 0; i < 6; i++) {
            arr[i] = sides[i].ordinal();
        }
        out.putIntArray("Sides", arr);
    }

    @Override
    protected void loadAdditional(ValueInput in) {
        super.loadAdditional(in);
        // A fresh list is filled so slots missing from the saved data come back empty.
        items = NonNullList.withSize(SLOT_COUNT, ItemStack.EMPTY);
        ContainerHelper.loadAllItems(in, items);
        upgradeLevel = in.getIntOr("Upgrade", 0);
        // A shorter saved array leaves the remaining sides at their current values; a missing one
        // leaves all six unchanged.
        in.getIntArray("Sides").ifPresent(arr -> {
            for (int i = 0; i < 6 && i < arr.length; i++) {
                sides[i] = EnergySideMode.byId(arr[i]);
            }
        });
    }

    /**
     * Bars in locked slots are ignored by every method here, so they neither store nor supply
     * energy.
     */
    private final class CellStorage implements IEnergyStorage {

        private IEnergyStorage bar(int slot) {
            ItemStack stack = items.get(slot);
            return stack.getItem() instanceof PowerBarItem bar ? bar.storage(stack) : null;
        }

        /** Combined per-tick transfer rate of the inserted bars. */
        int maxRate() {
            int rate = 0;
            int unlocked = getUnlockedBarSlots();
            for (int i = 0; i < unlocked; i++) {
                if (items.get(i).getItem() instanceof PowerBarItem bar) {
                    rate += bar.getMaxTransfer();
                }
            }
            return rate;
        }

        @Override
        public int receiveEnergy(int maxReceive, boolean simulate) {
            int total = 0;
            int unlocked = getUnlockedBarSlots();
            // Fills bars from slot 0 upward, offering each only what is still wanted. Example:
            // asking for 500 with the first bar taking 200 offers 300 to the next.
            for (int i = 0; i < unlocked && total < maxReceive; i++) {
                IEnergyStorage energy = bar(i);
                if (energy != null) {
                    total += energy.receiveEnergy(maxReceive - total, simulate);
                }
            }
            if (!simulate && total > 0) {
                setChanged();
            }
            return total;
        }

        @Override
        public int extractEnergy(int maxExtract, boolean simulate) {
            int total = 0;
            int unlocked = getUnlockedBarSlots();
            // Drains from the highest unlocked slot downward, the reverse of filling.
            for (int i = unlocked - 1; i >= 0 && total < maxExtract; i--) {
                IEnergyStorage energy = bar(i);
                if (energy != null) {
                    total += energy.extractEnergy(maxExtract - total, simulate);
                }
            }
            if (!simulate && total > 0) {
                setChanged();
            }
            return total;
        }

        @Override
        public int getEnergyStored() {
            // Summed in a long and capped at Integer.MAX_VALUE so many large bars cannot overflow
            // the int result.
            long total = 0;
            int unlocked = getUnlockedBarSlots();
            for (int i = 0; i < unlocked; i++) {
                IEnergyStorage energy = bar(i);
                if (energy != null) {
                    total += energy.getEnergyStored();
                }
            }
            return (int) Math.min(Integer.MAX_VALUE, total);
        }

        @Override
        public int getMaxEnergyStored() {
            long total = 0;
            int unlocked = getUnlockedBarSlots();
            for (int i = 0; i < unlocked; i++) {
                IEnergyStorage energy = bar(i);
                if (energy != null) {
                    total += energy.getMaxEnergyStored();
                }
            }
            return (int) Math.min(Integer.MAX_VALUE, total);
        }

        @Override
        public boolean canExtract() {
            return true;
        }

        @Override
        public boolean canReceive() {
            return true;
        }
    }

    /**
     * Passes receive or extract through only when its flag allows it. Stored and capacity values
     * always reflect the shared cell.
     */
    private record View(IEnergyStorage inner, boolean in, boolean out) implements IEnergyStorage, CableNetwork.OverflowSink {
        @Override
        public int receiveEnergy(int maxReceive, boolean simulate) {
            return in ? inner.receiveEnergy(maxReceive, simulate) : 0;
        }

        @Override
        public int extractEnergy(int maxExtract, boolean simulate) {
            return out ? inner.extractEnergy(maxExtract, simulate) : 0;
        }

        @Override public int getEnergyStored() { return inner.getEnergyStored(); }
        @Override public int getMaxEnergyStored() { return inner.getMaxEnergyStored(); }
        @Override public boolean canExtract() { return out; }
        @Override public boolean canReceive() { return in; }
    }
}
