/*
 * Turns one input stack, plus an optional additive, into output by recipe, paying each working
 * tick from an internal energy buffer that a battery slot and the energy capability fill.
 * serverTick runs a fixed sequence each tick: battery discharge, the work step, output ejection
 * every EJECT_INTERVAL ticks, the subclass onTick hook, and finally the LIT block-state update. A
 * per-side SideMode array, indexed relative to the block's facing, decides which energy and item
 * capabilities each face exposes. Progress, recipe cache and energy are shared fields read by the
 * ContainerData view for the menu and persisted with the side modes.
 */
package de.alrinia.blockentity;

import de.alrinia.block.MachineBlock;
import de.alrinia.energy.BatteryHelper;
import de.alrinia.energy.EnergyUtil;
import de.alrinia.item.MachineUpgradeItem;
import de.alrinia.machine.MachineRecipe;
import de.alrinia.machine.RelativeSide;
import de.alrinia.machine.SideMode;
import de.alrinia.menu.MachineMenu;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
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
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.items.wrapper.InvWrapper;

/**
 * Basis aller Maschinen: 1 Input-Slot, 1 Output, 3 Upgrade-Slots, Zusatzstoff- und Akku-Slot,
 * interner 40k-Puffer. Automations-Regeln (SideMode) steuern Energie/Items pro Seite.
 */
public abstract class AbstractMachineBlockEntity extends BaseContainerBlockEntity {

    /**
     * Slots 2, 3 and 4 are upgrades, since SLOT_UPGRADE_FIRST + UPGRADE_SLOTS lands exactly on
     * SLOT_ADDITIVE; SLOT_COUNT sizes the item list.
     */
    public static final int SLOT_INPUT = 0;
    public static final int SLOT_OUTPUT = 1;
    public static final int SLOT_UPGRADE_FIRST = 2;
    public static final int UPGRADE_SLOTS = 3;
    public static final int SLOT_ADDITIVE = 5;
    public static final int SLOT_BATTERY = 6;
    public static final int SLOT_COUNT = 7;

    /**
     * CAPACITY caps the buffer; MAX_INPUT is the per-call receive limit handed to EnergyStorage,
     * while external extraction is set to zero.
     */
    public static final int CAPACITY = 40_000;
    public static final int MAX_INPUT = 2_000;

    /**
     * loadAdditional and setItems replace this list, so code must always read it through the field
     * rather than keep an older list.
     */
    private NonNullList<ItemStack> items = NonNullList.withSize(SLOT_COUNT, ItemStack.EMPTY);
    private final MachineEnergy energy = new MachineEnergy();
    /**
     * One lazy wrapper around the single buffer, shared by every face that allows power and
     * invalidated in invalidateCaps.
     */
    private final LazyOptional<IEnergyStorage> energyCap = LazyOptional.of(() -> energy);
    /**
     * Holds one handler per SideMode that allows items in or out; modes without either flag have
     * no entry, so their faces get no item capability.
     */
    private final EnumMap<SideMode, LazyOptional<IItemHandler>> itemCaps = new EnumMap<>(SideMode.class);
    /**
     * Indexed by RelativeSide ordinal and filled with IO by the constructor.
     */
    private final SideMode[] sides = new SideMode[RelativeSide.values().length];

    /**
     * Float because each tick adds speed times effectFactor, which may be fractional; the GUI view
     * truncates it to an int.
     */
    private float progress;
    private int totalTime;
    private int lastUsage;

    /**
     * Cache keys are stored with count 1, so only item and components are compared.
     */
    private ItemStack cachedInput = ItemStack.EMPTY;
    private ItemStack cachedAdditive = ItemStack.EMPTY;
    private Optional<MachineRecipe> cachedRecipe = Optional.empty();

    // ==== GUI-Sync ==========================================================
    public static final int D_PROGRESS = 0;
    public static final int D_TOTAL = 1;
    /**
     * The stored energy is sent as two values produced by EnergyUtil.low and high.
     */
    public static final int D_ENERGY_LO = 2;
    public static final int D_ENERGY_HI = 3;
    /**
     * Percent value: speed 1.5 with effectFactor 1 gives 150.
     */
    public static final int D_SPEED = 4;
    public static final int D_PARALLEL = 5;
    public static final int D_HEAT = 6;
    public static final int D_USAGE = 7;
    public static final int D_SIDE_FIRST = 8;   // 8..13 für die 6 Seiten
    public static final int D_INSULATED = 14; // Isolationszustand, -1 wenn nicht zutreffend
    public static final int D_FORMED = 15; // Form-Zustand, -1 wenn nicht zutreffend
    public static final int D_COUNT = 16;

    /**
     * Every read is computed live from the fields, so the view never holds stale copies.
     */
    private final ContainerData data = new ContainerData() {
        @Override
        public int get(int index) {
            return switch (index) {
                case D_PROGRESS -> (int) progress;
                case D_TOTAL -> totalTime;
                case D_ENERGY_LO -> EnergyUtil.low(energy.getEnergyStored());
                case D_ENERGY_HI -> EnergyUtil.high(energy.getEnergyStored());
                case D_SPEED -> Math.round(speedMultiplier() * effectFactor() * 100F);
                case D_PARALLEL -> parallel();
                case D_HEAT -> getHeat();
                case D_USAGE -> lastUsage;
                case D_INSULATED -> getInsulationState();
                case D_FORMED -> getFormedState();
                // Indices 8 to 13 return side-mode ordinals; any other unknown index returns 0.
                default -> index >= D_SIDE_FIRST && index < D_INSULATED ? sides[index - D_SIDE_FIRST].ordinal() : 0;
            };
        }
        // Writes are ignored, so the menu cannot change machine state through this view.
        @Override public void set(int index, int value) { /* nur Server */ }
        @Override public int getCount() { return D_COUNT; }
    };

    /**
     * Each lambda captures its own mode, and the handler is only built when the capability is
     * first resolved.
     */
    protected AbstractMachineBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
        Arrays.fill(sides, SideMode.IO);
        for (SideMode mode : SideMode.values()) {
            if (mode.itemsIn || mode.itemsOut) {
                itemCaps.put(mode, LazyOptional.of(() -> new AutomationHandler(this, mode.itemsIn, mode.itemsOut)));
            }
        }
    }

    public SideMode getSide(RelativeSide side) {
        return sides[side.ordinal()];
    }

    /**
     * Flag 3 on the shape update both notifies neighbours and syncs clients, so attached pipes or
     * cables can react to the new mode.
     */
    public void setSide(RelativeSide side, SideMode mode) {
        sides[side.ordinal()] = mode;
        setChanged();
        if (level != null && !level.isClientSide()) {
            getBlockState().updateNeighbourShapes(level, worldPosition, 3);
        }
    }

    // ==== Abstrakte / überschriebene Punkte ==================================
    protected abstract Optional<MachineRecipe> findRecipe(ServerLevel level, ItemStack input, ItemStack additive);
    /**
     * Energy per craft per tick before speed and parallel scaling in work.
     */
    protected abstract int baseUsage();
    protected abstract MenuType<MachineMenu> menuType();

    /** Effekt-Multiplikator, skaliert den Fortschritt pro Tick. */
    protected float effectFactor() {
        // Only affects progress gain, not energy cost, since work multiplies usage by speed alone.
        return 1F;
    }

    /** Hook nach Verarbeitung. */
    protected void onTick(ServerLevel level, boolean worked) { }

    /** Wärme (-1 = Maschine nutzt keine Wärme). */
    public int getHeat() { return -1; }

    /** Isolationszustand (-1 n/a) — fürs Dashboard. */
    public int getInsulationState() { return -1; }

    /** Form-Zustand (-1 n/a) — fürs Dashboard. */
    public int getFormedState() { return -1; }

    /** Grundbedingung für Fortschritt — Subklassen überschreiben. */
    protected boolean canWork() {
        // When false, work behaves as if no recipe matched and resets progress, timer and usage.
        return true;
    }

    /** true, wenn die Maschine einen Zusatzstoff (Slot 5) verwendet — steuert Slot-Sperre/GUI. */
    public boolean usesAdditive() {
        return false;
    }

    /**
     * Default false means the additive slot rejects every item.
     */
    protected boolean isValidAdditive(ItemStack stack) {
        return false;
    }

    protected int baseParallel() {
        return 1;
    }

    /** Speed-Multiplikator: 1.0 Basis + Summe der Speed-Upgrade-Werte in Prozent. */
    public float speedMultiplier() {
        // Sums the value of each speed upgrade slot, regardless of stack size: upgrades of 25 and
        // 50 give 1.75.
        int bonus = 0;
        for (int i = 0; i < UPGRADE_SLOTS; i++) {
            ItemStack stack = items.get(SLOT_UPGRADE_FIRST + i);
            if (stack.getItem() instanceof MachineUpgradeItem up && up.getKind() == MachineUpgradeItem.Kind.SPEED) {
                bonus += up.getValue();
            }
        }
        return 1F + bonus / 100F;
    }

    /** Parallel-Faktor aus dem besten Parallel-Upgrade, mal der Basis-Parallelität. */
    public int parallel() {
        // Takes the best upgrade, not the sum: upgrades 2 and 4 with baseParallel 2 give 8; with
        // none it is 1 times baseParallel.
        int best = 1;
        int baseParallel = baseParallel();
        for (int i = 0; i < UPGRADE_SLOTS; i++) {
            ItemStack stack = items.get(SLOT_UPGRADE_FIRST + i);
            if (stack.getItem() instanceof MachineUpgradeItem up && up.getKind() == MachineUpgradeItem.Kind.PARALLEL) {
                best = Math.max(best, up.getValue());
            }
        }
        return best * baseParallel;
    }

    // ==== Tick ===============================================================
    public static final int EJECT_INTERVAL = 20;

    public static void serverTick(Level level, BlockPos pos, BlockState state, AbstractMachineBlockEntity self) {
        // Akku-Slot speist den internen Puffer
        int drawn = BatteryHelper.discharge(self.items.get(SLOT_BATTERY), CAPACITY - self.energy.getEnergyStored());
        if (drawn > 0) {
            self.energy.set(self.energy.getEnergyStored() + drawn);
            self.setChanged();
        }

        // Discharge runs first so energy drawn this tick is already available to work.
        boolean worked = self.work((ServerLevel) level);

        // Automation: Auswurf des Outputs in Seiten mit Output-Regel (gedrosselt)
        if (level.getGameTime() % EJECT_INTERVAL == 0) {
            self.autoEject((ServerLevel) level);
        }

        self.onTick((ServerLevel) level, worked);

        // Blocks without LIT are skipped, and the state is written only when it differs from
        // worked, avoiding a block update every tick.
        if (state.hasProperty(MachineBlock.LIT) && state.getValue(MachineBlock.LIT) != worked) {
            level.setBlock(pos, state.setValue(MachineBlock.LIT, worked), 3);
        }
    }

    private SideMode modeFor(Direction worldDir) {
        BlockState state = getBlockState();
        // A block without FACING is treated as facing north.
        Direction facing = state.hasProperty(MachineBlock.FACING) ? state.getValue(MachineBlock.FACING) : Direction.NORTH;
        return getSide(RelativeSide.of(facing, worldDir));
    }

    /** Schiebt Output-Items in Nachbarn, an deren Seite OUTPUT konfiguriert ist. */
    private void autoEject(ServerLevel level) {
        ItemStack out = items.get(SLOT_OUTPUT);
        if (out.isEmpty()) return;
        BlockState state = getBlockState();
        Direction facing = state.hasProperty(MachineBlock.FACING) ? state.getValue(MachineBlock.FACING) : Direction.NORTH;

        for (RelativeSide side : RelativeSide.values()) {
            if (sides[side.ordinal()] != SideMode.OUTPUT) continue;
            Direction worldDir = side.toDirection(facing);
            // A null result means no block entity is available there, so the side is skipped.
            BlockEntity neighbour = EnergyUtil.loaded(level, worldPosition.relative(worldDir));
            if (neighbour == null) continue;
            IItemHandler target = neighbour.getCapability(ForgeCapabilities.ITEM_HANDLER, worldDir.getOpposite())
                    .orElse(null);
            if (target == null) continue;

            // Inserts a copy, so the slot stack is replaced only after the neighbour actually
            // accepted something.
            ItemStack remaining = ItemHandlerHelper.insertItemStacked(target, out.copy(), false);
            // Unchanged count means nothing moved; otherwise the remainder is offered to the next
            // OUTPUT side, stopping once empty.
            if (remaining.getCount() != out.getCount()) {
                items.set(SLOT_OUTPUT, remaining);
                setChanged();
                out = remaining;
                if (out.isEmpty()) return;
            }
        }
    }

    private Optional<MachineRecipe> recipeFor(ServerLevel level, ItemStack input, ItemStack additive) {
        // Cache key ignores count, so consuming input does not trigger a new lookup; a different
        // item, components or additive discards progress. After loading the cache is empty, so
        // the first lookup keeps the saved progress.
        if (!ItemStack.isSameItemSameComponents(input, cachedInput)
                || !ItemStack.isSameItemSameComponents(additive, cachedAdditive)) {
            // Progress is reset only when an earlier key existed, which preserves loaded progress
            // on the first lookup after loading.
            if (!cachedInput.isEmpty()) progress = 0;
            cachedInput = input.copyWithCount(1);
            cachedAdditive = additive.copyWithCount(1);
            // Empty input skips the subclass lookup and caches an empty result.
            cachedRecipe = input.isEmpty() ? Optional.empty() : findRecipe(level, input, additive);
        }
        return cachedRecipe;
    }

    /**
     * Returns true only when energy was paid and progress advanced this tick; any stall returns
     * false.
     */
    private boolean work(ServerLevel level) {
        ItemStack input = items.get(SLOT_INPUT);
        ItemStack additive = usesAdditive() ? items.get(SLOT_ADDITIVE) : ItemStack.EMPTY;
        // When canWork is false the cache is not consulted or updated.
        Optional<MachineRecipe> recipeOpt = canWork() ? recipeFor(level, input, additive) : Optional.empty();
        if (recipeOpt.isEmpty()) {
            progress = 0;
            totalTime = 0;
            lastUsage = 0;
            return false;
        }
        MachineRecipe recipe = recipeOpt.get();
        totalTime = recipe.time();

        // Parallelität: wie viele Verarbeitungen pro Takt (begrenzt durch Platz/Zutaten)
        int craftsPerTick = Math.min(parallel(), input.getCount());
        craftsPerTick = Math.min(craftsPerTick, outputSpace(recipe.output()));
        if (recipe.additive() > 0) {
            craftsPerTick = Math.min(craftsPerTick, additive.getCount() / recipe.additive());
        }
        // Unlike the no-recipe case, a blocked output or short ingredient keeps progress, so the
        // craft resumes when space frees up.
        if (craftsPerTick <= 0) {
            lastUsage = 0;
            return false;
        }

        float speed = speedMultiplier();
        // Example: baseUsage 20, speed 1.5, 2 crafts cost 60 per tick.
        int usage = Math.round(baseUsage() * speed * craftsPerTick);
        // All or nothing: with too little energy nothing is consumed and progress stays where it
        // was.
        if (energy.getEnergyStored() < usage) {
            lastUsage = 0;
            return false;
        }
        energy.consume(usage);
        lastUsage = usage;
        // With speed 1.5 and time 100 the craft completes on tick 67, since 66 ticks give 99 and
        // 67 give 100.5.
        progress += speed * effectFactor();

        if (progress >= totalTime) {
            // Overshoot beyond totalTime is discarded rather than carried into the next craft.
            progress = 0;
            // outputSpace already bounded craftsPerTick, so this count fits in the output slot.
            ItemStack result = recipe.output().copyWithCount(recipe.output().getCount() * craftsPerTick);
            ItemStack outStack = items.get(SLOT_OUTPUT);
            if (outStack.isEmpty()) {
                items.set(SLOT_OUTPUT, result);
            } else {
                // outputSpace returned nonzero only for the same item and components, so growing
                // the existing stack is sound.
                outStack.grow(result.getCount());
            }
            // input and additive are the live slot stacks, so shrinking edits the inventory; the
            // count-free cache key means this does not trigger a new lookup until the item changes
            // or runs out.
            input.shrink(craftsPerTick);
            if (recipe.additive() > 0) {
                additive.shrink(recipe.additive() * craftsPerTick);
            }
        }
        // Marked every working tick because energy and progress changed even when no craft
        // finished.
        setChanged();
        return true;
    }

    /** Wie oft das Ergebnis ins Ausgabe-Feld passt. */
    private int outputSpace(ItemStack result) {
        ItemStack current = items.get(SLOT_OUTPUT);
        int each = result.getCount();
        if (current.isEmpty()) {
            return result.getMaxStackSize() / each;
        }
        if (!ItemStack.isSameItemSameComponents(current, result)) {
            return 0;
        }
        return (current.getMaxStackSize() - current.getCount()) / each;
    }

    // ==== Spieler-GUI ========================================================
    public ContainerData getData() {
        return data;
    }

    // ==== Capabilities ========================================================
    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        // Faces follow their SideMode; a null side gets energy regardless of modes, and other
        // capabilities fall through to the parent.
        if (side != null) {
            SideMode mode = modeFor(side);
            if (cap == ForgeCapabilities.ENERGY) {
                return mode.power ? energyCap.cast() : LazyOptional.empty();
            }
            if (cap == ForgeCapabilities.ITEM_HANDLER) {
                LazyOptional<IItemHandler> handler = itemCaps.get(mode);
                return handler != null ? handler.cast() : LazyOptional.empty();
            }
        } else if (cap == ForgeCapabilities.ENERGY) {
            return energyCap.cast();
        }
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        // Releases the shared energy wrapper and every per-mode item handler so neighbours drop
        // cached references.
        super.invalidateCaps();
        energyCap.invalidate();
        itemCaps.values().forEach(LazyOptional::invalidate);
    }

    // ==== Items ===============================================================
    protected NonNullList<ItemStack> getItems() {
        return items;
    }

    protected void setItems(NonNullList<ItemStack> items) {
        this.items = items;
    }

    @Override
    public int getContainerSize() {
        return SLOT_COUNT;
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        // Input accepts anything, output nothing, and the upgrade slots 2 to 4 fall through to the
        // final check.
        if (slot == SLOT_INPUT) {
            return true;
        }
        if (slot == SLOT_OUTPUT) {
            return false;
        }
        if (slot == SLOT_ADDITIVE) {
            return usesAdditive() && isValidAdditive(stack);
        }
        if (slot == SLOT_BATTERY) {
            return BatteryHelper.isBattery(stack);
        }
        return stack.getItem() instanceof MachineUpgradeItem;
    }

    @Override
    protected AbstractContainerMenu createMenu(int id, Inventory inv) {
        // Hands the live data view to the menu for syncing.
        return new MachineMenu(menuType(), id, inv, this, data);
    }

    // ==== NBT =================================================================
    @Override
    protected void saveAdditional(ValueOutput out) {
        // Only items, energy, progress and side modes are stored; totalTime, lastUsage and the
        // recipe cache are rebuilt by work.
        super.saveAdditional(out);
        ContainerHelper.saveAllItems(out, items);
        out.putInt("Energy", energy.getEnergyStored());
        out.putFloat("Progress", progress);
        int[] sideInts = new int[sides.length];
        for (int i = 0; i < sides.length; i++) {
            sideInts[i] = sides[i].ordinal();
        }
        out.putIntArray("Sides", sideInts);
    }

    @Override
    protected void loadAdditional(ValueInput in) {
        super.loadAdditional(in);
        // A fresh list makes slots missing from the saved data come back empty instead of keeping
        // old stacks.
        items = NonNullList.withSize(SLOT_COUNT, ItemStack.EMPTY);
        ContainerHelper.loadAllItems(in, items);
        // Missing keys load as zero, and set clamps stored energy to capacity.
        energy.set(in.getIntOr("Energy", 0));
        progress = in.getFloatOr("Progress", 0F);
        in.getIntArray("Sides").ifPresent(ints -> {
            // Bounded by both lengths, so a shorter saved array leaves the remaining sides
            // unchanged and a longer one is cut off.
            for (int i = 0; i < Math.min(ints.length, sides.length); i++) {
                sides[i] = SideMode.byId(ints[i]);
            }
        });
    }

    /** Interner Energiespeicher: Einspeisen bis MAX_INPUT, Extraktion nur intern. */
    private static final class MachineEnergy extends EnergyStorage {
        MachineEnergy() {
            super(CAPACITY, MAX_INPUT, 0);
        }

        void consume(int amount) {
            // Floors at zero, though work only consumes after checking the stored amount.
            energy = Math.max(0, energy - amount);
        }

        void set(int amount) {
            energy = Math.max(0, Math.min(capacity, amount));
        }
    }

    /** Item-Zugriff nach außen (Hopper etc.) gemäß der Seitenkonfiguration. */
    private static final class AutomationHandler extends InvWrapper {
        private final boolean allowIn;
        private final boolean allowOut;
        private final AbstractMachineBlockEntity machine;

        AutomationHandler(AbstractMachineBlockEntity machine, boolean allowIn, boolean allowOut) {
            super(machine);
            this.machine = machine;
            this.allowIn = allowIn;
            this.allowOut = allowOut;
        }

        @Override
        public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
            // Outside insertion may target only the input slot or, for valid additives, the
            // additive slot.
            boolean ok = slot == SLOT_INPUT
                    || (slot == SLOT_ADDITIVE && machine.usesAdditive() && machine.isValidAdditive(stack));

            // Valid additives are refused at the input slot so automation routes them into the
            // additive slot instead.
            if (slot == SLOT_INPUT && machine.usesAdditive() && machine.isValidAdditive(stack)) {
                ok = false;
            }
            // A refused insert returns the original stack, meaning nothing was accepted.
            return allowIn && ok ? super.insertItem(slot, stack, simulate) : stack;
        }

        @Override
        public ItemStack extractItem(int slot, int amount, boolean simulate) {
            // Only the output slot can be drained, and only on faces whose mode allows output.
            return allowOut && slot == SLOT_OUTPUT ? super.extractItem(slot, amount, simulate) : ItemStack.EMPTY;
        }
    }
}
