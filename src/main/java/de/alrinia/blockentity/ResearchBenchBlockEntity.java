/*
 * Runs a four-slot machine that turns stored mass and energy into researched item ids and then
 * into item copies. Energy comes from the battery slot and the energy capability, and mass comes
 * from Mass Recycleables placed in the mass slot. serverTick first discharges the battery and then
 * calls tick(), which absorbs mass, advances research, and then either serves queued requester
 * orders or does manual replication. handleButton starts research, paying its mass up front, and
 * also toggles replication and sets the selected item. All state is saved and loaded through
 * saveAdditional and loadAdditional, shown to the menu through a ContainerData view, and pushed to
 * clients in the update tag when an item unlocks.
 */
package de.alrinia.blockentity;

import com.mojang.serialization.Codec;

import de.alrinia.energy.BatteryHelper;
import de.alrinia.energy.EnergyUtil;
import de.alrinia.machine.Research;
import de.alrinia.menu.ResearchBenchMenu;
import de.alrinia.registry.ModBlockEntities;
import de.alrinia.registry.ModItems;
import de.alrinia.storage.StorageNetwork;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.EnergyStorage;
import net.minecraftforge.energy.IEnergyStorage;

/**
 * The Research Bench. Two flows run side by side:
 *
 * <ul>
 *   <li><b>Research</b>: the sample slot plus <i>mass</i>. Starting research
 *       costs the sample's research mass, the work costs research energy, and
 *       the item is added to the bench's collection. Items rejected by
 *       {@link Research#isAllowed} cannot be researched.</li>
 *   <li><b>Replication</b>: a selected collection item made from mass and
 *       energy, one copy at a time.</li>
 * </ul>
 *
 * Mass comes from Mass Recycleables.
 */
public class ResearchBenchBlockEntity extends BaseContainerBlockEntity {
    /** Slot 0: research sample input. */
    public static final int SLOT_SAMPLE = 0;
    /** Slot 1: Mass Recycleables. */
    public static final int SLOT_MASS = 1;
    /** Slot 2: replication output. */
    public static final int SLOT_OUTPUT = 2;
    /** Slot 3: charging battery. */
    public static final int SLOT_BATTERY = 3;
    /**
     * Sizes the items list and getContainerSize; loadAdditional rebuilds the list at this size
     * before reading slots.
     */
    public static final int SLOT_COUNT = 4;

    /**
     * The energy buffer's capacity, and also the ceiling used when draining the battery:
     * serverTick only asks for CAPACITY minus the energy already stored.
     */
    public static final int CAPACITY = 4_000_000;
    /**
     * Per-call receive limit for external energy sources; BenchEnergy passes 0 as its extract
     * limit.
     */
    public static final int MAX_INPUT = 20_000;
    /** Upper limit of the mass buffer. */
    public static final int MAX_MASS = 1_000_000;
    /**
     * Research runs for 200 powered ticks at researchEnergy/200 per tick, using integer division.
     * For example, a cost of 1,050 charges 5 per tick, which is 1,000 in total.
     */
    private static final int TICKS_PER_OP = 200;

    /** Button ids from the menu. Selecting a collection item is {@code BTN_SELECT_FIRST + index}. */
    public static final int BTN_RESEARCH = 0;
    public static final int BTN_REPLICATE = 1;
    /**
     * Selection ids map onto indices of unlocked, so id 1003 selects entry 3. handleButton rejects
     * ids at or beyond 1000 + unlocked.size().
     */
    public static final int BTN_SELECT_FIRST = 1000;

    /**
     * Indices into the data view. Energy and mass each occupy two slots, split by EnergyUtil.low
     * and EnergyUtil.high.
     */
    public static final int D_RESEARCH = 0;
    public static final int D_REPLICATE = 1;
    public static final int D_ENERGY_LO = 2;
    public static final int D_ENERGY_HI = 3;
    public static final int D_MASS_LO = 4;
    public static final int D_MASS_HI = 5;
    public static final int D_SELECTED = 6;
    /**
     * Bit 1 means research is running and bit 2 means replication is on, so both together read as
     * 3.
     */
    public static final int D_FLAGS = 7;
    public static final int D_COUNT = 8;

    /**
     * setItems and loadAdditional replace this list, so a reference to it can go stale.
     */
    private NonNullList<ItemStack> items =
            NonNullList.withSize(SLOT_COUNT, ItemStack.EMPTY);
    private final BenchEnergy energy = new BenchEnergy();
    /**
     * Exposes the same BenchEnergy instance that the bench consumes from; it is invalidated in
     * invalidateCaps.
     */
    private final LazyOptional<IEnergyStorage> energyCap = LazyOptional.of(() -> energy);

    /**
     * Order matters here, because selected and the select-button ids are indices into this list.
     * Entries are only ever appended or cleared on load.
     */
    private final List<Identifier> unlocked = new ArrayList<>();
    /**
     * Absorbing mass, refunds and network draws clamp it to MAX_MASS; research and replication
     * subtract their cost only after checking there is enough.
     */
    private int mass;
    /**
     * Null means no research is running. It is set only after handleButton has already deducted
     * the research mass.
     */
    private Identifier researchTarget;
    private int researchProgress;
    /**
     * -1 means nothing is selected. Otherwise it indexes unlocked, and tick bounds-checks it
     * before use.
     */
    private int selected = -1;
    private boolean replicating;
    private int replicateProgress;
    /** Item-Requester orders: item id to remaining count, served one at a time. */
    private final LinkedHashMap<Identifier, Integer> orders = new LinkedHashMap<>();
    /**
     * Counts powered ticks toward the current order copy, up to 100. It is separate from
     * replicateProgress, so orders and manual work keep their own progress.
     */
    private int orderProgress;

    /** Queues replication orders from an Item Requester. Returns false if not unlocked or the count is not positive. */
    public boolean order(Item item, int count) {
        // Only items already researched here can be ordered.
        Identifier id = BuiltInRegistries.ITEM.getKey(item);
        if (!unlocked.contains(id) || count <= 0) {
            return false;
        }
        // Repeated orders for one id add up but stop at 10,000; for example, 9,990 plus 50 stores
        // 10,000. A first order is stored at the count given.
        orders.merge(id, count, (old, add) -> Math.min(10_000, old + add));
        setChanged();
        return true;
    }

    /** Remaining queued order items, for the requester's display. */
    public int pendingOrders() {
        // Sums the remaining counts over all queued ids.
        int total = 0;
        for (int count : orders.values()) {
            total += count;
        }
        return total;
    }

    /**
     * Serves the first queued order: pays that item's normal mass and energy
     * cost (mass is pulled from the storage network when the local buffer runs
     * short, paced) and delivers into the storage network.
     */
    private boolean tickOrders() {
        // Returns whether anything changed, so tick knows whether to mark the bench dirty.
        if (orders.isEmpty() || level == null) {
            return false;
        }
        // LinkedHashMap iteration gives the oldest id, so ids later in the queue wait until it is
        // finished.
        var entry = orders.entrySet().iterator().next();
        Item item = BuiltInRegistries.ITEM.getValue(entry.getKey());
        // An id that resolves to air, or is no longer unlocked, is dropped from the queue; this
        // counts as a change.
        if (item == Items.AIR || !unlocked.contains(entry.getKey())) {
            orders.remove(entry.getKey());
            return true;
        }
        int costMass = Research.replicateMass(item);
        // When mass is short, every 20 game ticks it pulls up to 64 Mass Recycleables from the
        // storage network, one mass each. A successful pull ends this tick without progress, and
        // anything above MAX_MASS is lost to the clamp.
        if (mass < costMass && level.getGameTime() % 20 == 0) {
            ItemStack drawn = StorageNetwork.scan(level, worldPosition)
                    .extract(new ItemStack(ModItems.RECYCLE_MASS.get()), 64, false);
            if (!drawn.isEmpty()) {
                mass = Math.min(MAX_MASS, mass + drawn.getCount());
                return true;
            }
        }
        // Energy is charged each tick as replicateEnergy/100 over 100 ticks. For example, 5,050
        // gives 50 per tick, which is 5,000 in total.
        int costEnergy = Research.replicateEnergy(item) / 100;
        // When either resource is short, the order pauses and keeps its progress.
        if (mass < costMass || energy.getEnergyStored() < costEnergy) {
            return false;
        }
        energy.consume(costEnergy);
        // Energy is paid on every tick, but mass only on the 100th.
        if (++orderProgress < 100) {
            return true;
        }
        orderProgress = 0;
        // The mass check passed earlier this same tick, so mass cannot go negative here.
        mass -= costMass;

        ItemStack copy = new ItemStack(item);
        // insert returns what the network could not take. That single item goes into the output
        // slot if possible, and otherwise is dropped above the block.
        ItemStack remainder = StorageNetwork.scan(level, worldPosition).insert(copy, false);
        if (!remainder.isEmpty()) {
            ItemStack out = items.get(SLOT_OUTPUT);
            if (out.isEmpty()) {
                items.set(SLOT_OUTPUT, remainder);
            } else if (ItemStack.isSameItemSameComponents(out, remainder)
                    && out.getCount() < out.getMaxStackSize()) {
                // The remainder comes from a one-item copy, so growing by one places all of it.
                out.grow(1);
            } else {
                Containers.dropItemStack(level, worldPosition.getX() + 0.5,
                        worldPosition.getY() + 1, worldPosition.getZ() + 0.5, remainder);
            }
        }
        // Each delivered copy lowers the count by one, and the entry is removed after its last
        // copy.
        if (entry.getValue() <= 1) {
            orders.remove(entry.getKey());
        } else {
            entry.setValue(entry.getValue() - 1);
        }
        return true;
    }

    /** The synced progress view. */
    private final ContainerData data = new ContainerData() {
        @Override
        public int get(int index) {
            return switch (index) {
                case D_RESEARCH -> researchProgress;
                case D_REPLICATE -> replicateProgress;
                case D_ENERGY_LO -> EnergyUtil.low(energy.getEnergyStored());
                case D_ENERGY_HI -> EnergyUtil.high(energy.getEnergyStored());
                case D_MASS_LO -> EnergyUtil.low(mass);
                case D_MASS_HI -> EnergyUtil.high(mass);
                case D_SELECTED -> selected;
                case D_FLAGS -> (researchTarget != null ? 1 : 0)
                        | (replicating ? 2 : 0);
                default -> 0;
            };
        }

        @Override
        public void set(int index, int value) {
            // server side holds the state
        }

        @Override
        public int getCount() {
            return D_COUNT;
        }
    };

    public ResearchBenchBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.RESEARCH_BENCH.get(), pos, state);
    }

    /** Items this bench can replicate. */
    public List<Identifier> getUnlocked() {
        return unlocked;
    }

    /** Whether an item has already been researched here. */
    public boolean isUnlocked(Item item) {
        return unlocked.contains(BuiltInRegistries.ITEM.getKey(item));
    }

    /** Server tick: battery discharge, then the bench's work. */
    public static void serverTick(Level level, BlockPos pos, BlockState state,
                                  ResearchBenchBlockEntity bench) {
        // Charging-battery slot feeds the bench's energy.
        final BenchEnergy e = bench.energy;
        // Requests only the free space, and set also clamps the result to capacity.
        final int got = BatteryHelper.discharge(
                bench.items.get(SLOT_BATTERY),
                CAPACITY - e.getEnergyStored());
        if (got > 0) {
            e.set(e.getEnergyStored() + got);
            bench.setChanged();
        }
        // Runs after discharge, so energy drawn from the battery is usable on the same tick.
        bench.tick();
    }

    private void tick() {
        boolean changed = false;

        // Absorb Mass Recycleables into the mass buffer.
        ItemStack massStack = items.get(SLOT_MASS);
        // Takes as much of the stack as fits. For example, with mass at 999,990 and 64 items, it
        // takes 10 and 54 remain.
        if (massStack.is(ModItems.RECYCLE_MASS.get()) && mass < MAX_MASS) {
            int take = Math.min(massStack.getCount(), MAX_MASS - mass);
            mass += take;
            massStack.shrink(take);
            changed = true;
        }

        // Research: spend the sample, grow the collection.
        if (researchTarget != null) {
            ItemStack sample = items.get(SLOT_SAMPLE);
            Item target = BuiltInRegistries.ITEM.getValue(researchTarget);
            // If the sample is removed or swapped for another item, the full research mass is
            // refunded (clamped) and progress is lost.
            if (sample.isEmpty() || !researchTarget.equals(
                    BuiltInRegistries.ITEM.getKey(sample.getItem()))) {
                // Sample gone: refund the mass cost.
                mass = Math.min(MAX_MASS, mass + Research.researchMass(target));
                researchTarget = null;
                researchProgress = 0;
                changed = true;
            } else {
                // Without enough energy the tick does nothing, so research pauses without losing
                // progress.
                int perTick = Research.researchEnergy(target) / TICKS_PER_OP;
                if (energy.getEnergyStored() >= perTick) {
                    energy.consume(perTick);
                    // On the 200th powered tick the item is unlocked, research is cleared, and
                    // clients are synced so the new entry appears.
                    if (++researchProgress >= TICKS_PER_OP) {
                        // Keeps unlocked free of duplicates, since selection indices depend on it.
                        if (!unlocked.contains(researchTarget)) {
                            unlocked.add(researchTarget);
                        }
                        researchTarget = null;
                        researchProgress = 0;
                        // Unlocking changes the menu's collection view.
                        syncToClients();
                    }
                    changed = true;
                }
            }
        }

        // Item-Requester orders take precedence over the manual selection.
        if (!orders.isEmpty()) {
            // While any order is queued, manual replication is paused but keeps its
            // replicateProgress. The manual branch also requires selected to be a valid index into
            // unlocked.
            changed |= tickOrders();
        } else if (replicating && selected >= 0 && selected < unlocked.size()) {
            // Replication: selected item from mass, no item input.
            Item result = BuiltInRegistries.ITEM.getValue(unlocked.get(selected));
            ItemStack out = items.get(SLOT_OUTPUT);
            // The output slot must be empty or hold the same item with room for one more.
            boolean outputFree = out.isEmpty()
                    || (out.is(result) && out.getCount() < out.getMaxStackSize());
            int costEnergy = Research.replicateEnergy(result) / 100;
            // An id that resolves to air is never produced.
            if (result != Items.AIR && outputFree
                    && mass >= Research.replicateMass(result)
                    && energy.getEnergyStored() >= costEnergy) {
                energy.consume(costEnergy);
                // Uses the same 100-tick pacing as orders, and mass is deducted only on
                // completion.
                if (++replicateProgress >= 100) {
                    replicateProgress = 0;
                    mass -= Research.replicateMass(result);
                    if (out.isEmpty()) {
                        items.set(SLOT_OUTPUT, new ItemStack(result));
                    } else {
                        out.grow(1);
                    }
                }
                changed = true;
            }
        }

        // The bench is marked dirty only when some step actually changed state.
        if (changed) {
            setChanged();
        }
    }

    /**
     * Bench buttons, dispatched from the menu. Research needs a sample.
     * Replication is a plain toggle: on = produce the selected item from mass,
     * off = idle (leftover mass stays put). The selection persists across toggles.
     */
    public boolean handleButton(int id) {
        // Research needs no research already running, an allowed sample that is not yet unlocked,
        // and enough mass. The mass is deducted here and refunded in tick if the sample leaves.
        if (id == BTN_RESEARCH) {
            ItemStack sample = items.get(SLOT_SAMPLE);
            if (researchTarget != null || !Research.isAllowed(sample) || isUnlocked(sample.getItem())) {
                return false;
            }
            int cost = Research.researchMass(sample.getItem());
            if (mass < cost) {
                return false;
            }
            mass -= cost;
            researchTarget = BuiltInRegistries.ITEM.getKey(sample.getItem());
            researchProgress = 0;
        } else if (id == BTN_REPLICATE) {
            // Pressing while on turns replication off, and turning it on needs a selection. With
            // selected at -1, it stays off. Progress resets either way.
            replicating = !replicating && selected >= 0;
            replicateProgress = 0;
        } else if (id >= BTN_SELECT_FIRST && id < BTN_SELECT_FIRST + unlocked.size()) {
            int index = id - BTN_SELECT_FIRST;
            // Re-selecting the current item keeps its progress.
            if (index != selected) {
                selected = index;
                replicateProgress = 0; // switching items restarts the work
            }
        } else {
            // Unknown ids change nothing and are not saved.
            return false;
        }
        setChanged();
        return true;
    }

    /** Pushes a state change to nearby clients, so a freshly unlocked item shows up. */
    private void syncToClients() {
        // On the server, sendBlockUpdated sends getUpdatePacket to clients watching the block.
        setChanged();
        if (level != null) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // The packet carries getUpdateTag, which holds the full saved state including unlocked.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Reuses saveAdditional's fields, so clients receive the same data as disk.
        return saveCustomOnly(registries);
    }

    public ContainerData getData() {
        return data;
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        // Every side, including a null side, gets the same buffer.
        if (cap == ForgeCapabilities.ENERGY) {
            return energyCap.cast();
        }
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        // Outstanding capability holders are told the buffer is gone.
        energyCap.invalidate();
    }

    // region BaseContainerBlockEntity / MenuProvider plumbing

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
    public boolean canPlaceItem(int slot, ItemStack stack) {
        // The output slot and any unknown slot refuse insertion, so only the bench fills the
        // output.
        if (slot == SLOT_MASS) {
            return stack.is(ModItems.RECYCLE_MASS.get());
        }
        if (slot == SLOT_SAMPLE) {
            return Research.isAllowed(stack);
        }
        if (slot == SLOT_BATTERY) {
            return BatteryHelper.isBattery(stack);
        }
        return false;
    }

    @Override
    protected Component getDefaultName() {
        return Component.translatable("block.alrinia.research_bench");
    }

    @Override
    protected AbstractContainerMenu createMenu(int windowId, Inventory inv) {
        // Passes this bench as both the container and the button handler, together with the live
        // data view.
        return new ResearchBenchMenu(windowId, inv, this, data, this);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        ContainerHelper.saveAllItems(output, items);
        output.putInt("Energy", energy.getEnergyStored());
        // Mass is saved as-is, already within MAX_MASS.
        output.putInt("Mass", mass);
        // Unlocked ids as one ';'-separated string.
        output.putString("Unlocked", String.join(";",
                unlocked.stream().map(Identifier::toString).toList()));
        output.putInt("Selected", selected);
        output.putBoolean("Replicating", replicating);
        if (researchTarget != null) {
            output.putString("ResearchTarget", researchTarget.toString());
        }
        output.putInt("ResearchProgress", researchProgress);
        // Stores a copy of the queue under the orders codec.
        output.store("Orders", ORDERS_CODEC, new LinkedHashMap<>(orders));
        output.putInt("OrderProgress", orderProgress);
    }

    private static final Codec<Map<Identifier, Integer>> ORDERS_CODEC =
            Codec.unboundedMap(Identifier.CODEC, Codec.INT);

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // A fresh list means slots absent from the saved data load as empty.
        items = NonNullList.withSize(SLOT_COUNT, ItemStack.EMPTY);
        ContainerHelper.loadAllItems(input, items);
        // set clamps the stored value into 0..CAPACITY.
        energy.set(input.getIntOr("Energy", 0));
        mass = input.getIntOr("Mass", 0);
        orders.clear();
        input.read("Orders", ORDERS_CODEC).ifPresent(orders::putAll);
        orderProgress = input.getIntOr("OrderProgress", 0);
        unlocked.clear();
        String raw = input.getStringOr("Unlocked", "");
        // Skips empty and unparsable parts, so a malformed id is dropped rather than failing the
        // load.
        for (String part : raw.split(";")) {
            var parsed = Identifier.tryParse(part);
            if (!part.isEmpty() && parsed != null) {
                unlocked.add(parsed);
            }
        }
        selected = input.getIntOr("Selected", -1);
        replicating = input.getBooleanOr("Replicating", false);
        String target = input.getStringOr("ResearchTarget", "");
        // An empty or unparsable target loads as no research running.
        researchTarget = target.isEmpty() ? null : Identifier.tryParse(target);
        researchProgress = input.getIntOr("ResearchProgress", 0);
    }
    // endregion

    /** The bench's internal energy buffer; it accepts energy but never gives it out. */
    private static final class BenchEnergy extends EnergyStorage {
        BenchEnergy() {
            // An extract limit of 0 means capability callers cannot pull energy out. consume and
            // set write the energy field directly, bypassing both limits.
            super(CAPACITY, MAX_INPUT, 0);
        }

        void consume(int amount) {
            // Never drops below zero, even if asked for more than is stored.
            this.energy = Math.max(0, this.energy - amount);
        }

        void set(int value) {
            // Clamps into 0..capacity, so a saved value larger than CAPACITY is cut down.
            this.energy = Math.max(0, Math.min(this.capacity, value));
        }
    }
}
