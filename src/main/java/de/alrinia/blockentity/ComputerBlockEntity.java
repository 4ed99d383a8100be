/*
 * Runs a storage-network computer block that charges from a battery slot or from outside, pays a
 * power cost every tick and works through a queue of crafting jobs. serverTick drives it: it moves
 * battery energy into the buffer, rescans the network every SCAN_INTERVAL ticks into cached
 * counters, draws usage() and, if that succeeds, runs processJobs every JOB_INTERVAL ticks.
 * processJobs advances the first parallelJobs() jobs and calls craftOnce, which checks patterns,
 * ingredients and output space before it consumes anything, and may insert sub-jobs ahead of the
 * job that needs them. The cached counters, the power flag and the job queue reach the menu
 * through the ContainerData view.
 */
package de.alrinia.blockentity;

import de.alrinia.block.ComputerBlock;
import de.alrinia.energy.BatteryHelper;
import de.alrinia.energy.EnergyUtil;
import de.alrinia.item.PcUpgradeItem;
import de.alrinia.menu.ComputerMenu;
import de.alrinia.registry.ModBlockEntities;
import de.alrinia.storage.CraftingJob;
import de.alrinia.storage.PatternData;
import de.alrinia.storage.StorageNetwork;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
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
 * Der PC-Block: liest das angeschlossene Speichernetz aus, lädt sich aus einer Batterie, betreibt ein
 * Mini-Crafting-System (Auftrags-Warteschlange, Muster-Rekursion) und nutzt
 * {@link de.alrinia.item.PcUpgradeItem CPU/RAM}-Upgrades, um parallel zu arbeiten und schneller
 * zu takten; die Upgrades erhöhen den Stromverbrauch.
 */
public class ComputerBlockEntity extends BaseContainerBlockEntity {

    /**
     * Both the network scan and job processing add pos.asLong() to the game time, so neighbouring
     * computers fire on different ticks; floorMod keeps the result non-negative for negative
     * positions.
     */
    private static final int SCAN_INTERVAL = 100;
    /**
     * Caps the queue size; request() also checks it before merging, so a full queue refuses even
     * an item that is already queued.
     */
    public static final int MAX_JOBS = 64;
    /** Fortschritt pro Job, bis eine Operation fertig ist. */
    public static final int CRAFT_TICKS = 40;
    /** Wie oft die Job-Warteschlange abgearbeitet wird (Ticks). */
    public static final int JOB_INTERVAL = 10;

    /** Slots im Block-Inventar. */
    public static final int SLOT_CPU = 0;
    public static final int SLOT_RAM = 1;
    public static final int SLOT_BATTERY = 2;
    public static final int SLOT_COUNT = 3;

    /**
     * Buffer size and per-transfer receive limit for the energy storage.
     */
    public static final int CAPACITY = 100000;
    public static final int MAX_INPUT = 2000;
    /** Grundverbrauch plus Verbrauch pro angeschlossenem Inventar. */
    public static final int BASE_USAGE = 20;
    /**
     * Ignoring upgrades, five connected inventories make usage() 20 + 2*5 = 30 per tick.
     */
    public static final int PER_INVENTORY = 2;

    /**
     * Three slots, CPU, RAM and battery, each holding at most one item (see getMaxStackSize).
     */
    private NonNullList<ItemStack> items = NonNullList.withSize(SLOT_COUNT, ItemStack.EMPTY);
    private final Storage energy = new Storage();
    /**
     * Exposes the same Storage instance to other mods through the energy capability.
     */
    private final LazyOptional<IEnergyStorage> energyCap = LazyOptional.of(() -> energy);
    /**
     * Tracks whether the last tick could pay usage(); it is compared each tick so the block state
     * is only rewritten on a change.
     */
    private boolean powered;
    private final List<CraftingJob> jobs = new ArrayList<>();

    // Gecachte Netz-Daten (vom Block-Entity gesetzt, an die UI per ContainerData gereicht)
    private int inventories;
    private int itemTypes;
    private int usedSlots;
    private int totalSlots;
    private long totalItems;

    /**
     * Energy buffer that accepts up to MAX_INPUT per call and has a max extract of 0, so outside
     * callers take nothing; the block itself spends energy only through use().
     */
    private final class Storage extends EnergyStorage {
        Storage() {
            super(CAPACITY, MAX_INPUT, 0);
        }

        @Override
        public int receiveEnergy(int maxReceive, boolean simulate) {
            // Marks the block dirty only after a real, non-simulated transfer of more than zero.
            int e = super.receiveEnergy(maxReceive, simulate);
            if (e > 0 && !simulate) setChanged();
            return e;
        }

        /**
         * All-or-nothing draw: if the buffer holds less than the amount, nothing is removed and
         * false is returned.
         */
        boolean use(int amount) {
            if (energy < amount) return false;
            energy -= amount;
            return true;
        }

        void set(int value) {
            // Clamps to 0..capacity, so battery top-ups and loaded values can never overflow the
            // buffer.
            energy = Math.max(0, Math.min(capacity, value));
        }
    }

    /**
     * Read-only view of 13 ints for the menu; the energy amount and the item total are split into
     * two slots each via EnergyUtil.low/high.
     */
    private final ContainerData data = new ContainerData() {
        @Override
        public int get(int index) {
            return switch (index) {
                case 0 -> EnergyUtil.low(energy.getEnergyStored());
                case 1 -> EnergyUtil.high(energy.getEnergyStored());
                case 2 -> powered ? 1 : 0;
                case 3 -> usage();
                case 4 -> inventories;
                case 5 -> itemTypes;
                // The long item total is clamped to Integer.MAX_VALUE before it is split, so very
                // large networks show the maximum instead of a wrapped number.
                case 6 -> EnergyUtil.low((int) Math.min(Integer.MAX_VALUE, totalItems));
                case 7 -> EnergyUtil.high((int) Math.min(Integer.MAX_VALUE, totalItems));
                case 8 -> usedSlots;
                case 9 -> totalSlots;
                // Index 10 counts the jobs being worked on and index 11 the ones waiting; with 5
                // jobs and 2 parallel slots that gives 2 and 3.
                case 10 -> Math.min(jobs.size(), parallelJobs());
                case 11 -> Math.max(0, jobs.size() - parallelJobs());
                case 12 -> jobs.isEmpty() ? 0 : jobs.get(0).status;
                default -> 0;
            };
        }

        @Override
        public void set(int index, int value) {
            // serverseitig nur lesbar
        }

        @Override
        public int getCount() {
            return 13;
        }
    };

    public ComputerBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.COMPUTER.get(), pos, state);
    }

    public boolean isPowered() {
        // Also reports true when the flag is still off but the buffer could already pay one tick
        // of usage().
        return powered || energy.getEnergyStored() >= usage();
    }

    /** Tier des eingesetzten CPUs (0 = keiner). */
    public int cpuTier() {
        ItemStack s = items.get(SLOT_CPU);
        return s.getItem() instanceof PcUpgradeItem u && u.getKind() == PcUpgradeItem.Kind.CPU ? u.getTier() : 0;
    }

    /** Tier des eingesetzten RAMs (0 = keiner). */
    public int ramTier() {
        ItemStack s = items.get(SLOT_RAM);
        return s.getItem() instanceof PcUpgradeItem u && u.getKind() == PcUpgradeItem.Kind.RAM ? u.getTier() : 0;
    }

    /** Parallele Crafting-Jobs. */
    public int parallelJobs() {
        return PcUpgradeItem.jobsFor(cpuTier());
    }

    public int craftSpeed() {
        return PcUpgradeItem.speedFor(ramTier());
    }

    public int usage() {
        // Cost per tick, drawn in full each tick in serverTick; both upgrade slots add their
        // tier's power draw.
        return BASE_USAGE + PER_INVENTORY * inventories + PcUpgradeItem.powerFor(cpuTier()) + PcUpgradeItem.powerFor(ramTier());
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, ComputerBlockEntity be) {
        // Batterie-Slot speist den Akku (bis voll).
        int stored = be.energy.getEnergyStored();
        // Asks the battery for at most the free room in the buffer, so a full buffer takes
        // nothing.
        int got = BatteryHelper.discharge(be.items.get(SLOT_BATTERY), CAPACITY - stored);
        if (got > 0) {
            be.energy.set(stored + got);
            be.setChanged();
        }

        // Netz periodisch scannen.
        if (Math.floorMod(level.getGameTime() + pos.asLong(), SCAN_INTERVAL) == 0) {
            // The cached counters only change here, so the UI figures can be up to SCAN_INTERVAL
            // ticks old.
            StorageNetwork net = StorageNetwork.scan(level, pos);
            be.inventories = net.inventoryCount();
            be.totalSlots = net.totalSlots();
            be.usedSlots = net.usedSlots();
            be.totalItems = net.totalItems();
            be.itemTypes = net.contents().size();
        }

        // Either usage() is taken in full or nothing is, and the result becomes the new power
        // state.
        boolean on = be.energy.use(be.usage());
        if (on != be.powered) {
            be.powered = on;
            if (state.hasProperty(ComputerBlock.ON) && state.getValue(ComputerBlock.ON) != on) {
                // Flag 3 updates the block state and notifies clients and neighbours so the ON
                // look matches.
                level.setBlock(pos, state.setValue(ComputerBlock.ON, on), 3);
            }
        }
        // Energy was spent, so the new buffer level has to be saved.
        if (on) be.setChanged();

        // Crafting-Warteschlange abarbeiten.
        if (on && !be.jobs.isEmpty() && Math.floorMod(level.getGameTime() + pos.asLong(), JOB_INTERVAL) == 0
                && level instanceof ServerLevel sl) {
            be.processJobs(sl);
        }
    }

    // --- Crafting-Jobs -------------------------------------------------------------

    public List<CraftingJob> getJobs() {
        // Returns the live list, not a copy, so callers change the real queue.
        return jobs;
    }

    /**
     * Fügt einen Crafting-Auftrag hinzu. Ein vorhandener Job ohne Kette für dasselbe Item wird
     * stattdessen aufgestockt.
     */
    public boolean request(ItemStack output, int count) {
        // Only a job with an empty chain, meaning one placed directly and not a sub-job, absorbs a
        // new request; the remaining count is capped at 10,000.
        if (count <= 0 || jobs.size() >= MAX_JOBS) return false;
        for (CraftingJob j : jobs) {
            if (j.chain.isEmpty() && ItemStack.isSameItemSameComponents(j.output, output)) {
                j.remaining = Math.min(10_000, j.remaining + count);
                setChanged();
                return true;
            }
        }
        jobs.add(new CraftingJob(output, Math.min(10_000, count), 0, List.of()));
        setChanged();
        return true;
    }

    public void cancelAll() {
        jobs.clear();
        setChanged();
    }

    /**
     * Rescans the network on each run instead of using the cached figures, so counts and patterns
     * are current when material is consumed.
     */
    private void processJobs(ServerLevel level) {
        StorageNetwork net = StorageNetwork.scan(level, worldPosition);
        if (!net.online()) return;
        // With craftSpeed() at 100 each run adds 10 progress, so one item needs four runs, i.e. 40
        // ticks.
        int perJob = JOB_INTERVAL * craftSpeed() / 100;
        int active = Math.min(parallelJobs(), jobs.size());
        // Iterates a copy of the active slice because craftOnce may insert sub-jobs and this loop
        // removes finished jobs from the list.
        for (CraftingJob job : new ArrayList<>(jobs.subList(0, active))) {
            job.progress += perJob;
            while (job.progress >= CRAFT_TICKS && job.remaining > 0) {
                // Nur ein erfolgreicher Schritt zählt als Fortschritt. Scheitert er, bleibt der
                // Fortschritt am Cap stehen und es wird beim nächsten Durchlauf erneut versucht.
                int step = craftOnce(level, net, job);
                if (step != 0) {
                    // Progress is held at exactly CRAFT_TICKS so a blocked job retries on the next
                    // run without saving up extra steps.
                    job.progress = CRAFT_TICKS;   // warten
                    break;
                }
                job.progress -= CRAFT_TICKS;
                job.remaining--;
            }
            // A job leaves the queue once all items are made or after craftOnce returned -1 for
            // it.
            if (job.remaining <= 0 || job.status == -1) {
                jobs.remove(job);
            }
        }
        setChanged();
    }

    /**
     * Versucht EIN Craft-Ergebnis zu fertigen. Vorab wird alles geprueft (Muster, Zutaten,
     * Output-Platz) — erst dann wird Material verbraucht. Rückgabe ist der neue Status:
     * 0 = geschafft, -1 = abgebrochen, 1 = wartet auf Unterauftrag, 2 = Zutat ohne Muster,
     * 3 = kein Ofen, 4 = Ofen bzw. Speicher nimmt nichts an.
     */
    private int craftOnce(ServerLevel level, StorageNetwork net, CraftingJob job) {
        StorageNetwork.PatternRef pat = net.findPattern(job.output);
        // A job whose pattern has disappeared from the network is aborted.
        if (pat == null) { job.status = -1; return -1; }
        PatternData pd = pat.pattern();

        // 1) Genug Zutaten? Wenn nicht: benoetigten Stoff notieren (Anzeige), Unterauftrag
        //    anhaengen (mit Zyklus-Pruefung) und warten.
        for (Map.Entry<StorageNetwork.Key, Integer> r : pd.requirements().entrySet()) {
            ItemStack req = r.getKey().proto();
            long have = net.count(req);
            // Stops at the first ingredient that is short; later ingredients are only checked once
            // this one is available.
            if (have >= r.getValue()) continue;
            job.missing = req.copy();
            // If the ingredient already appears in the job's chain, no pattern is looked up, which
            // breaks loops of recipes that need each other.
            StorageNetwork.PatternRef task = job.inChain(req) ? null : net.findPattern(req);
            if (task == null) {
                job.status = 2;
                return job.status;
            }
            boolean queued = false;
            for (CraftingJob j : jobs)
                if (ItemStack.isSameItemSameComponents(j.output, req)) { queued = true; break; }
            if (!queued && jobs.size() < MAX_JOBS) {
                // Example: 4 needed per craft, 3 crafts left and 5 in stock give need 7; with a
                // pattern yielding 4, runs = (7+3)/4 = 2.
                long need = (long) r.getValue() * job.remaining - have;
                int per = Math.max(1, task.pattern().output().getCount());
                int runs = (int) Math.min(10_000, (need + per - 1) / per);
                // Inserted at the parent's index, so the sub-job sits ahead of it and is worked on
                // first.
                jobs.add(jobs.indexOf(job), new CraftingJob(req, Math.max(1, runs), 0,
                        job.childChain()));
            }
            // Reported as waiting even when no sub-job could be queued because the queue was full.
            job.status = 1;
            return job.status;
        }
        // Every requirement is met, so the shortage marker shown in the UI is cleared.
        job.missing = ItemStack.EMPTY;

        if (pd.isSmelting()) {
            // Schmelzen: Zutat in den Ofen, Ergebnis erscheint spaeter im Netz.
            // Ohne Ofen am Netz kann nichts geschmolzen werden.
            if (!pat.crafter().hasFurnace()) { job.status = 3; return job.status; }
            if (!pat.crafter().feedFurnace(net, pd.inputs().get(0))) { job.status = 4; return job.status; }
            // Success here means only that the furnace took the input; the smelted result arrives
            // in the network later.
            job.status = 0;   // Zutaten in den Ofen gelegt — Schritt gelungen
            return job.status;
        }

        // The pattern inputs are read as a 3x3 grid and matched against the world's crafting
        // recipes.
        CraftingInput input = CraftingInput.of(3, 3, pd.inputs());
        Optional<RecipeHolder<CraftingRecipe>> holder = level.recipeAccess()
                .getRecipeFor(RecipeType.CRAFTING, input, level);
        if (holder.isEmpty()) { job.status = -1; return -1; }
        ItemStack result = holder.get().value().assemble(input);

        // Output muss komplett reinpassen (simuliert), BEVOR Material verbraucht wird.
        if (!net.insert(result, true).isEmpty()) {
            job.status = 4; return job.status;
        }

        // Remainders come from the pattern grid, worked out before any material is removed.
        NonNullList<ItemStack> remainders = holder.get().value().getRemainingItems(input);
        for (Map.Entry<StorageNetwork.Key, Integer> r : pd.requirements().entrySet())
            net.extract(r.getKey().proto(), r.getValue(), false);
        // Whatever the network will not take is dropped in the world rather than lost.
        dropRest(level, net.insert(result, false));
        for (ItemStack rem : remainders) if (!rem.isEmpty()) dropRest(level, net.insert(rem, false));
        job.status = 0;
        return job.status;
    }

    /** Wirft nicht einlagerbaren Rest über den PC. */
    private void dropRest(ServerLevel level, ItemStack rest) {
        if (!rest.isEmpty()) {
            // Spawns the items centred on top of the computer.
            Containers.dropItemStack(level, worldPosition.getX() + 0.5, worldPosition.getY() + 1,
                    worldPosition.getZ() + 0.5, rest);
        }
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        // Energy is reachable from every side, including null.
        if (cap == ForgeCapabilities.ENERGY) return energyCap.cast();          // von außen ladbar
        // Returns empty on purpose so hoppers and pipes cannot reach the upgrade and battery
        // slots.
        if (cap == ForgeCapabilities.ITEM_HANDLER) return LazyOptional.empty(); // keine Automation
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        // Invalidates the energy handle so other blocks drop their reference after removal or
        // unload.
        energyCap.invalidate();
    }

    // --- BaseContainerBlockEntity -------------------------------------------------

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
        // Each slot takes a single item.
        return 1;
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        // Any slot other than the battery slot and SLOT_CPU is treated as the RAM slot, so each
        // upgrade item fits only in the slot of its own kind.
        if (slot == SLOT_BATTERY) return BatteryHelper.isBattery(stack);
        if (stack.getItem() instanceof PcUpgradeItem u)
            return u.getKind() == (slot == SLOT_CPU ? PcUpgradeItem.Kind.CPU : PcUpgradeItem.Kind.RAM);
        return false;
    }

    @Override
    protected Component getDefaultName() {
        return Component.translatable("block.alrinia.computer");
    }

    @Override
    protected AbstractContainerMenu createMenu(int id, Inventory inventory) {
        return new ComputerMenu(id, inventory, this, data);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        ContainerHelper.saveAllItems(output, items);
        output.putInt("Energy", energy.getEnergyStored());
        // Stores a copy of the queue through the CraftingJob codec.
        output.store("Jobs", CraftingJob.CODEC.listOf(), new ArrayList<>(jobs));
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Starts from a fresh empty list so slots missing from saved data do not keep old items.
        items = NonNullList.withSize(SLOT_COUNT, ItemStack.EMPTY);
        ContainerHelper.loadAllItems(input, items);
        // Goes through set(), so a saved value outside 0..CAPACITY is clamped; missing data gives
        // 0.
        energy.set(input.getIntOr("Energy", 0));
        jobs.clear();
        // Clears the queue first so loading again does not duplicate jobs.
        input.read("Jobs", CraftingJob.CODEC.listOf()).ifPresent(jobs::addAll);
    }
}
