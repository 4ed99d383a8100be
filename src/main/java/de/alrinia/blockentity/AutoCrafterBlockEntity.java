/*
 * Keeps up to 20 encoded patterns, turns blank patterns into encoded ones, and once per second
 * drives the furnace directly below through a storage network. A server tick, staggered by block
 * position, moves finished items from the furnace into the network. When the furnace has something
 * to smelt but no fuel, the same tick feeds it fuel from the network; feedFurnace lets callers
 * push in one input item. Decoded patterns are cached in a list that slot changes, item
 * replacement and loading all clear, and patterns() rebuilds it lazily.
 */
package de.alrinia.blockentity;

import de.alrinia.item.PatternItem;
import de.alrinia.menu.AutoCrafterMenu;
import de.alrinia.registry.ModBlockEntities;
import de.alrinia.registry.ModDataComponents;
import de.alrinia.registry.ModItems;
import de.alrinia.storage.PatternData;
import de.alrinia.storage.StorageNetwork;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;

/**
 * Holds crafting patterns and automates the furnace below it through the
 * storage network.
 * Slots 0..19 hold the 20 patterns, slot 20 takes blank patterns,
 * slot 21 receives the encoded pattern.
 */
public class AutoCrafterBlockEntity extends BaseContainerBlockEntity {

    public static final int PATTERN_SLOTS = 20;
    public static final int SLOT_BLANK = PATTERN_SLOTS;
    public static final int SLOT_ENCODED = PATTERN_SLOTS + 1;
    public static final int SLOT_COUNT = PATTERN_SLOTS + 2;

    private static final int FURNACE_INTERVAL = 20; // 1 s between furnace automation ticks

    private NonNullList<ItemStack> items = NonNullList.withSize(SLOT_COUNT, ItemStack.EMPTY);

    /** Decoded patterns — cleared on setChanged and rebuilt on demand. */
    private List<PatternData> cache;

    public AutoCrafterBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.AUTO_CRAFTER.get(), pos, state);
    }

    /**
     * Reads bank slots 0–19 in order and keeps only stacks that PatternItem decodes to data with a
     * non-empty output. It returns the cached list itself, reused until the next invalidation.
     */
    public List<PatternData> patterns() {
        if (cache == null) {
            List<PatternData> out = new ArrayList<>();
            for (int i = 0; i < PATTERN_SLOTS; i++) {
                PatternData data = PatternItem.get(items.get(i));
                if (data != null && !data.output().isEmpty()) {
                    out.add(data);
                }
            }
            cache = out;
        }
        return cache;
    }

    /**
     * Slot changes report through here, so clearing the cache before the base call keeps
     * patterns() in step with the slots.
     */
    @Override
    public void setChanged() {
        cache = null;
        super.setChanged();
    }

    public boolean hasFurnace() {
        return level != null && level.getBlockEntity(worldPosition.below()) instanceof AbstractFurnaceBlockEntity;
    }

    /**
     * The side picks which furnace slots the handler exposes: UP reaches the input slot and NORTH
     * the fuel slot, each as slot 0. Returns null when no furnace is below or the capability is
     * absent.
     */
    private IItemHandler furnace(Direction side) {
        if (level == null || !(level.getBlockEntity(worldPosition.below()) instanceof AbstractFurnaceBlockEntity furnace)) {
            return null;
        }
        return furnace.getCapability(ForgeCapabilities.ITEM_HANDLER, side).orElse(null);
    }

    /**
     * Pushes one item from the network into the furnace's input slot.
     * Simulated first so a full slot never consumes from the network.
     */
    public boolean feedFurnace(StorageNetwork network, ItemStack feed) {
        IItemHandler top = furnace(Direction.UP);
        if (top == null) {
            return false;
        }
        if (!top.insertItem(0, feed.copyWithCount(1), true).isEmpty()) {
            return false;
        }
        // Extraction happens only after the simulation passed; if the network holds none of the
        // item, nothing changes and false is returned.
        ItemStack input = network.extract(feed, 1, false);
        if (input.isEmpty()) {
            return false;
        }
        ItemStack rest = top.insertItem(0, input, false);
        if (!rest.isEmpty()) {
            // Return anything the furnace didn't take to the network.
            network.insert(rest, false);
        }
        return true;
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, AutoCrafterBlockEntity be) {
        // Runs once every 20 ticks, and adding pos.asLong() shifts each crafter to its own tick.
        // floorMod keeps the remainder non-negative for negative positions: game time 1003 with a
        // position value of -3 gives 1000 mod 20 = 0, so that crafter runs.
        if (Math.floorMod(level.getGameTime() + pos.asLong(), FURNACE_INTERVAL) != 0 || !be.hasFurnace()) {
            return;
        }
        // The network is scanned fresh on each active tick, and nothing happens while it is
        // offline.
        StorageNetwork network = StorageNetwork.scan(level, pos);
        if (!network.online()) {
            return;
        }

        // 1) furnace output -> network
        IItemHandler bottom = be.furnace(Direction.DOWN);
        if (bottom != null) {
            // The down face covers the result slot and the fuel slot; since a furnace lets only
            // buckets out of its fuel slot, empty buckets are skipped and stay where they are.
            for (int i = 0; i < bottom.getSlots(); i++) {
                ItemStack taken = bottom.extractItem(i, 64, true);
                if (taken.isEmpty() || taken.is(Items.BUCKET)) {
                    continue;
                }
                // Both sides are simulated first, then only what the network accepts is really
                // extracted. For example, 30 ingots with room for 12 leave a rest of 18, so 12
                // move and 18 stay in the furnace.
                ItemStack rest = network.insert(taken, true);
                int accepted = taken.getCount() - rest.getCount();
                if (accepted <= 0) {
                    continue;
                }
                network.insert(bottom.extractItem(i, accepted, false), false);
            }
        }

        // 2) network fuel -> furnace fuel slot, only while the input slot is filled
        //    and the fuel slot is empty. Buckets are skipped.
        IItemHandler top = be.furnace(Direction.UP);
        IItemHandler feeder = be.furnace(Direction.NORTH);
        // Fuel is added only while the input slot holds something to smelt and the fuel slot is
        // empty.
        if (top == null || feeder == null || top.getStackInSlot(0).isEmpty() || !feeder.getStackInSlot(0).isEmpty()) {
            return;
        }
        for (StorageNetwork.Entry entry : network.contents()) {
            ItemStack proto = entry.proto();
            // Candidates are entries whose prototype carries the cooking-fuel component; any
            // BucketItem is excluded.
            if (!proto.has(DataComponents.COOKING_FUEL) || proto.getItem() instanceof BucketItem) {
                continue;
            }
            // The one-item simulation confirms the furnace would accept this fuel before anything
            // is pulled; the real transfer then takes up to 8 and sends the remainder back.
            if (feeder.insertItem(0, proto.copyWithCount(1), true).isEmpty()) {
                ItemStack rest = feeder.insertItem(0, network.extract(proto, 8, false), false);
                if (!rest.isEmpty()) {
                    network.insert(rest, false);
                }
                return; // one fuel insertion per furnace period
            }
        }
    }

    /** Turns a blank pattern from slot 20 into an encoded pattern in slot 21 holding the given data. */
    public boolean encode(PatternData data) {
        // Needs a blank, an empty slot 21 and data with an output; otherwise nothing changes and
        // false is returned.
        ItemStack blank = items.get(SLOT_BLANK);
        if (blank.isEmpty() || !items.get(SLOT_ENCODED).isEmpty() || data.output().isEmpty()) {
            return false;
        }
        // The encoded stack always holds one item, so slot 21 must be emptied before the next
        // encode succeeds.
        ItemStack encoded = new ItemStack(ModItems.PATTERN.get());
        encoded.set(ModDataComponents.PATTERN.get(), data);
        blank.shrink(1);
        items.set(SLOT_ENCODED, encoded);
        // This also drops the pattern cache.
        setChanged();
        return true;
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        // No item access for pipes or hoppers.
        if (cap == ForgeCapabilities.ITEM_HANDLER) {
            return LazyOptional.empty();
        }
        return super.getCapability(cap, side);
    }

    @Override
    protected NonNullList<ItemStack> getItems() {
        return items;
    }

    @Override
    protected void setItems(NonNullList<ItemStack> items) {
        this.items = items;
        // Replacing the list doesn't go through setChanged, so the cache is cleared here directly.
        this.cache = null;
    }

    @Override
    public int getContainerSize() {
        return SLOT_COUNT;
    }

    @Override
    public boolean canPlaceItem(int index, ItemStack stack) {
        // Only PatternItem stacks are accepted anywhere, and slot 20 takes any of them, encoded or
        // blank.
        if (!(stack.getItem() instanceof PatternItem)) {
            return false;
        }
        if (index < PATTERN_SLOTS) {
            return PatternItem.get(stack) != null; // only encoded patterns in the bank
        }
        return index == SLOT_BLANK; // output slot is take-only
    }

    @Override
    protected Component getDefaultName() {
        return Component.translatable("block.alrinia.auto_crafter");
    }

    @Override
    protected AbstractContainerMenu createMenu(int id, Inventory inv) {
        return new AutoCrafterMenu(id, inv, this);
    }

    @Override
    protected void saveAdditional(ValueOutput out) {
        super.saveAdditional(out);
        // Only the slots are saved, because the pattern cache is rebuilt from them.
        ContainerHelper.saveAllItems(out, items);
    }

    @Override
    protected void loadAdditional(ValueInput in) {
        super.loadAdditional(in);
        // A fresh list makes slots absent from the data load as empty, and the cache is cleared
        // because the bank may now differ.
        items = NonNullList.withSize(SLOT_COUNT, ItemStack.EMPTY);
        ContainerHelper.loadAllItems(in, items);
        cache = null;
    }
}
