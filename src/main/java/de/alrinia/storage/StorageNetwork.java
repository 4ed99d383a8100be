package de.alrinia.storage;

import de.alrinia.blockentity.AutoCrafterBlockEntity;
import de.alrinia.blockentity.ComputerBlockEntity;
import de.alrinia.blockentity.ResearchBenchBlockEntity;
import de.alrinia.energy.EnergyUtil;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BrewingStandBlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.items.wrapper.InvWrapper;

/**
 * One connected component of network nodes, found by a breadth-first scan.
 * Reachability (and therefore the inventory list) comes from the scan; whether
 * the network is usable is decided by its computer: {@link #online()}. More than
 * one computer in a component takes it offline.
 */
public final class StorageNetwork {

    public static final int MAX_NODES = 4096;

    // -- Values of status().

    /** Not returned by {@link #status()}; marks a status that is not known yet. */
    public static final int STATUS_LOADING = -1;
    public static final int STATUS_ONLINE = 0;
    /** No computer in the network. */
    public static final int STATUS_NO_COMPUTER = 1;
    /** Exactly one computer, but it is not powered. */
    public static final int STATUS_NO_POWER = 2;
    /** More than one computer in the network. */
    public static final int STATUS_MULTIPLE = 3;

    // -- Nodes found by the scan
    private final List<ComputerBlockEntity> computers = new ArrayList<>();
    private final List<AutoCrafterBlockEntity> crafters = new ArrayList<>();
    private final List<ResearchBenchBlockEntity> benches = new ArrayList<>();
    /** All reachable inventories. */
    private final List<IItemHandler> inventories = new ArrayList<>();
    /** Owner BE for each {@link #inventories} entry, same index. */
    private final List<BlockEntity> owners = new ArrayList<>();
    /** Game time of the scan. */
    private long builtAt;
    /** {@link #VERSION} at the time of the scan — stale after any placement/break. */
    private long version;

    private static final int CACHE_TICKS = 100;
    /** Incremented by {@link #invalidateAll()}. */
    private static volatile long VERSION;

    /** (dimension, scan origin) -> last build, reused for up to {@link #CACHE_TICKS} ticks.
     *  Only server-side scans are stored. */
    private static final Map<Object, StorageNetwork> CACHE = new ConcurrentHashMap<>();

    /** Drops all cached builds. */
    public static void invalidateAll() {
        // Bumping the version also makes builds held outside the cache fail stillValid, not only
        // the ones cleared here.
        VERSION++;
        CACHE.clear();
    }

    /** Invalidate the cache on every block placement/break. */
    public static void registerEvents() {
        BlockEvent.EntityPlaceEvent.BUS.addListener(e -> { invalidateAll(); return false; });
        BlockEvent.BreakEvent.BUS.addListener(e -> { invalidateAll(); return false; });
    }

    /** A cached build is still usable: same version, not older than {@link #CACHE_TICKS},
     *  and no computer, crafter or inventory owner in it has been removed. */
    private boolean stillValid(Level lvl) {
        // Stale when the version changed, more than CACHE_TICKS passed, or game time went
        // backwards. Built at tick 1000, it is still valid at tick 1100 but stale at 1101.
        if (version != VERSION || lvl.getGameTime() - builtAt > CACHE_TICKS
                || lvl.getGameTime() < builtAt) return false;
        for (var c : computers) if (c.isRemoved()) return false;
        for (var e : crafters) if (e.isRemoved()) return false;
        for (var be : owners) if (be.isRemoved()) return false;
        return true;
    }

    // -- Positions already added as inventories during the scan
    private final Set<BlockPos> inventoryPositions = new HashSet<>();

    private StorageNetwork() {}

    /** Resolve a block as a connectable handler, seen from the given face. Furnaces and
     *  brewing stands are never connected; of this mod's own block entities only
     *  {@link NetworkStorage} ones are; chests are wrapped directly. */
    public static IItemHandler inventoryAt(BlockGetter lvl, BlockPos pos, Direction face) {
        BlockEntity be = EnergyUtil.loaded(lvl, pos);
        if (be == null) return null;
        // Excluded even when they expose an item handler.
        if (be instanceof AbstractFurnaceBlockEntity || be instanceof BrewingStandBlockEntity) return null;
        Identifier id = BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(be.getType());
        // Block entities of this mod connect only when they implement NetworkStorage.
        if (id != null && id.getNamespace().equals("alrinia")
                && !(be instanceof NetworkStorage)) return null;
        if (be instanceof ChestBlockEntity chest) return new InvWrapper(chest); // side-independent wrapper
        return be.getCapability(ForgeCapabilities.ITEM_HANDLER, face).orElse(null);
    }

    public static boolean isNode(BlockGetter lvl, BlockPos pos) {
        return lvl.getBlockState(pos).getBlock() instanceof NetworkNode;
    }

    public static StorageNetwork scan(Level lvl, BlockPos start) {
        // List.of compares by content, so scans from the same position in the same dimension share
        // an entry. Other start positions in the same network get entries of their own.
        var key = List.<Object>of(lvl.dimension(), start.immutable());
        // The client never reads the cache, so it never gets a server build.
        StorageNetwork hit = lvl.isClientSide() ? null : CACHE.get(key);
        if (hit != null && hit.stillValid(lvl)) return hit;
        StorageNetwork result = doScan(lvl, start);
        result.builtAt = lvl.getGameTime();
        result.version = VERSION;
        // Client-side scans are never cached and are rebuilt on every call.
        if (!lvl.isClientSide()) {
            // At this size the whole cache is dropped at once rather than evicting single entries.
            if (CACHE.size() > 512) CACHE.clear(); // rough size bound
            CACHE.put(key, result);
        }
        return result;
    }

    private static StorageNetwork doScan(Level lvl, BlockPos start) {
        StorageNetwork result = new StorageNetwork();
        Set<BlockPos> seen = new HashSet<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        queue.add(start.immutable());
        seen.add(start.immutable());
        // seen also holds queued, unvisited positions, so the scan can stop with nodes still
        // queued once MAX_NODES positions are known.
        while (!queue.isEmpty() && seen.size() < MAX_NODES) {
            BlockPos cur = queue.poll();
            // Only loaded chunks are visited; the start position itself may no longer be a node.
            if (!lvl.isLoaded(cur) || !isNode(lvl, cur)) continue;
            BlockEntity be = lvl.getBlockEntity(cur);
            if (be instanceof ComputerBlockEntity c) result.computers.add(c);
            else if (be instanceof AutoCrafterBlockEntity c) result.crafters.add(c);
            else if (be instanceof ResearchBenchBlockEntity b) result.benches.add(b);

            for (Direction d : Direction.values()) {
                BlockPos n = cur.relative(d);
                // Neighbours in unloaded chunks are neither followed nor resolved as inventories.
                if (!lvl.isLoaded(n)) continue;
                if (isNode(lvl, n)) {
                    // seen.add is false for a known position, so each node is queued at most once.
                    if (seen.add(n.immutable())) queue.add(n.immutable());
                } else if (!result.inventoryPositions.contains(n)) {
                    // The face passed is the inventory's side that faces the current node.
                    IItemHandler inv = inventoryAt(lvl, n, d.getOpposite());
                    if (inv != null) {
                        result.inventoryPositions.add(n.immutable());
                        result.inventories.add(inv);
                        // Keeps owners index-aligned with inventories.
                        result.owners.add(lvl.getBlockEntity(n));
                    }
                }
            }
        }
        return result;
    }

    /** Network status — decided by the computers only. */
    public int status() {
        // No computer is checked before multiple computers, and both before power, so an unpowered
        // pair reports STATUS_MULTIPLE.
        if (computers.isEmpty()) return STATUS_NO_COMPUTER;
        if (computers.size() > 1) return STATUS_MULTIPLE;
        return computers.get(0).isPowered() ? STATUS_ONLINE : STATUS_NO_POWER;
    }

    /** Exactly one computer, and it is powered. */
    public boolean online() { return status() == STATUS_ONLINE; }

    /** The network's computer, or null unless there is exactly one. */
    public ComputerBlockEntity computer() {
        return computers.size() == 1 ? computers.get(0) : null;
    }

    // -- Repo layer: one item view across all inventories ----------------------------------------

    /** Number of reachable inventories. */
    public int inventoryCount() { return inventories.size(); }

    /** A stored pattern plus the crafter holding it. */
    public record PatternRef(AutoCrafterBlockEntity crafter, PatternData pattern) {}

    /** All crafters in the network. */
    public List<AutoCrafterBlockEntity> crafters() { return crafters; }

    /** Pattern whose output matches the item, searched across all reachable crafters.
     *  A non-smelting pattern is returned at once; otherwise the first smelting pattern
     *  from a crafter with a furnace, or null. */
    public PatternRef findPattern(ItemStack item) {
        PatternRef smelt = null;
        for (AutoCrafterBlockEntity c : crafters) for (PatternData p : c.patterns())
            if (ItemStack.isSameItemSameComponents(p.output(), item)) {
                // Crafter order decides which smelting match is kept. A non-smelting match
                // anywhere still overrides it.
                if (!p.isSmelting()) return new PatternRef(c, p); // pure match always wins
                if (smelt == null && c.hasFurnace()) smelt = new PatternRef(c, p);
            }
        return smelt;
    }

    /** Research bench that has unlocked the item; only for stacks without extra components. */
    public ResearchBenchBlockEntity findBench(ItemStack output) {
        // A stack with extra components never equals a fresh stack of its item, so it never
        // matches a bench.
        if (!ItemStack.isSameItemSameComponents(output, new ItemStack(output.getItem()))) return null;
        for (ResearchBenchBlockEntity b : benches) if (b.isUnlocked(output.getItem())) return b;
        return null;
    }

    // -- Craftable outputs (everything some node in the network can make) -------------

    /** Unique outputs of the reachable patterns plus the items unlocked at the benches. */
    public List<ItemStack> craftableOutputs() {
        Map<Key, ItemStack> out = new LinkedHashMap<>();
        for (AutoCrafterBlockEntity c : crafters) for (PatternData p : c.patterns())
            if (!p.isSmelting() || c.hasFurnace()) // smelting only counts with a furnace present
                out.putIfAbsent(new Key(p.output().copyWithCount(1)), p.output().copyWithCount(1));
        for (ResearchBenchBlockEntity b : benches) for (Identifier id : b.getUnlocked()) {
            ItemStack s = new ItemStack(BuiltInRegistries.ITEM.getValue(id));
            // Empty stacks are skipped, so they never show up as craftable.
            if (!s.isEmpty()) out.putIfAbsent(new Key(s), s);
        }
        return new ArrayList<>(out.values());
    }

    /** Repo entry: stock + flag for "a pattern or bench can produce this item".
     *  Craftable items without stock have count 0. */
    public record Entry(ItemStack proto, long count, boolean craftable) {
        public Entry(ItemStack proto, long count) {
            this(proto, count, false);
        }
    }

    /** {@link #contents} with craftable entries flagged, plus the craftable outputs without
     *  stock (at the end of the list). */
    public List<Entry> contentsWithCraftables() {
        List<Entry> stock = contents();
        Map<Key, Integer> idx = new HashMap<>();
        for (int i = 0; i < stock.size(); i++) idx.put(new Key(stock.get(i).proto()), i);
        List<Entry> out = new ArrayList<>(stock);
        for (ItemStack s : craftableOutputs()) {
            Integer i = idx.get(new Key(s));
            // Only the flag changes; the stocked proto and count are kept.
            if (i != null) out.set(i, new Entry(stock.get(i).proto(), stock.get(i).count(), true));
            else out.add(new Entry(s, 0L, true));
        }
        return out;
    }
    /** Map key comparing item and components ({@link ItemStack#isSameItemSameComponents}). */
    public record Key(ItemStack proto) {
        @Override public boolean equals(Object o) {
            return o instanceof Key k && ItemStack.isSameItemSameComponents(proto, k.proto);
        }
        /**
         * Hashing the item and components matches equals, so equal keys land in the same bucket.
         */
        @Override public int hashCode() { return ItemStack.hashItemAndComponents(proto); }
    }

    /** Merged stacks of all inventories, counts summed as long, sorted by count descending. */
    public List<Entry> contents() {
        Map<Key, long[]> sums = new LinkedHashMap<>();
        for (IItemHandler inv : inventories) {
            for (int i = 0; i < inv.getSlots(); i++) {
                ItemStack s = inv.getStackInSlot(i);
                if (s.isEmpty()) continue;
                // The one-element array is a mutable counter, and the long sum avoids int overflow
                // across many inventories.
                sums.computeIfAbsent(new Key(s.copyWithCount(1)), k -> new long[1])[0] += s.getCount();
            }
        }
        List<Entry> out = new ArrayList<>(sums.size());
        sums.forEach((k, a) -> out.add(new Entry(k.proto, a[0])));
        // List.sort is stable, so equal counts keep the order in which items were first met.
        out.sort(Comparator.comparingLong(Entry::count).reversed());
        return out;
    }

    /** Total item count. */
    public long totalItems() {
        long t = 0;
        for (IItemHandler inv : inventories)
            for (int i = 0; i < inv.getSlots(); i++) t += inv.getStackInSlot(i).getCount();
        return t;
    }

    /** Occupied slots across the network. */
    public int usedSlots() {
        int u = 0;
        for (IItemHandler inv : inventories)
            for (int i = 0; i < inv.getSlots(); i++) if (!inv.getStackInSlot(i).isEmpty()) u++;
        return u;
    }

    /** Total capacity of the storage network in slots. */
    public int totalSlots() {
        int t = 0;
        for (IItemHandler inv : inventories) t += inv.getSlots();
        return t;
    }

    /**
     * Sums matching stacks whether or not the network is online.
     */
    public long count(ItemStack proto) {
        long c = 0;
        for (IItemHandler inv : inventories)
            for (int i = 0; i < inv.getSlots(); i++) {
                ItemStack s = inv.getStackInSlot(i);
                if (ItemStack.isSameItemSameComponents(s, proto)) c += s.getCount();
            }
        return c;
    }

    /** Inserts as much as fits and returns the remainder. */
    public ItemStack insert(ItemStack stack, boolean simulate) {
        // Offline networks accept nothing.
        if (stack.isEmpty() || !online()) return stack;
        ItemStack remainder = stack.copy();
        // Which inventories already hold the item, computed once up front.
        Map<IItemHandler, Boolean> exists = new HashMap<>();
        for (IItemHandler inv : inventories) {
            boolean onItem = false;
            for (int i = 0; i < inv.getSlots() && !onItem; i++)
                onItem = ItemStack.isSameItemSameComponents(inv.getStackInSlot(i), remainder);
            exists.put(inv, onItem);
        }
        // First the inventories already holding the item, then the rest.
        for (int pass = 0; pass < 2 && !remainder.isEmpty(); pass++)
            for (IItemHandler inv : inventories) {
                if (remainder.isEmpty()) break;
                // Pass 0 visits only inventories that already held the item, pass 1 only the
                // others.
                if ((pass == 0) != exists.get(inv)) continue;
                // Within one handler, existing matching stacks are filled before empty slots.
                remainder = ItemHandlerHelper.insertItemStacked(inv, remainder, simulate);
            }
        return remainder;
    }

    /** Extracts up to {@code amount} (at most one stack) of the matching item. */
    public ItemStack extract(ItemStack proto, int amount, boolean simulate) {
        // Offline networks give nothing.
        if (proto.isEmpty() || amount <= 0 || !online()) return ItemStack.EMPTY;
        // At most one stack. For example, amount 100 of an item stacking to 64 asks for 64.
        int want = Math.min(amount, proto.getMaxStackSize());
        ItemStack got = ItemStack.EMPTY;
        for (IItemHandler inv : inventories)
            // Slots are visited from the back.
            for (int i = inv.getSlots() - 1; i >= 0; i--) {
                int left = want - got.getCount();
                // Checked before each slot, so extraction stops as soon as the request is met.
                if (left <= 0) return got;
                if (!ItemStack.isSameItemSameComponents(inv.getStackInSlot(i), proto)) continue;
                ItemStack taken = inv.extractItem(i, left, simulate);
                if (!taken.isEmpty()) {
                    // Copies the first taken stack, so growing it later never changes the stack
                    // the handler returned.
                    if (got.isEmpty()) got = taken.copy();
                    else got.grow(taken.getCount());
                }
            }
        return got;
    }
}
