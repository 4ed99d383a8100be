/*
 * Stores items for a chest whose usable size grows with size upgrades and whose per-slot stack
 * limit grows with stack upgrades, both held in its last four slots. The backing list has 112
 * entries: 108 storage slots, of which 27 plus 27 per size upgrade are active, followed by the
 * four upgrade slots. activeSlots and multiplier are recomputed from the upgrade sub-list on every
 * call, so no derived state has to be refreshed when upgrades change. startOpen and stopOpen count
 * viewing players and send the count as block event 1, which triggerEvent stores for clientTick to
 * drive the lid. Saving writes only non-empty slots with a separate count, so oversized stacks
 * survive a reload.
 */
package de.alrinia.blockentity;

import com.geckolib.animatable.GeoBlockEntity;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.util.GeckoLibUtil;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import de.alrinia.item.ChestUpgradeItem;
import de.alrinia.menu.TechChestMenu;
import de.alrinia.registry.ModBlockEntities;
import de.alrinia.storage.NetworkStorage;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.ContainerUser;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.entity.ChestLidController;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraftforge.items.IItemHandler;

/**
 * Tech Chest as a {@link BaseContainerBlockEntity}: 27 base slots, expandable
 * by size upgrades, plus four upgrade slots at the end. An
 * {@link IItemHandler} capability exposes the active slots; it does not
 * consult {@link #canPlaceItem}.
 */
public class TechChestBlockEntity extends BaseContainerBlockEntity implements NetworkStorage, GeoBlockEntity {
 /**
  * No animation controllers are registered here; lid motion is tracked separately by the
  * ChestLidController below.
  */
 @Override
 public void registerControllers(AnimatableManager.ControllerRegistrar registrar) {}

 private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

 @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return this.geoCache; }

    // Client-side lid state, advanced by clientTick.
 private final ChestLidController lid = new ChestLidController();
 /**
  * Number of non-spectator players with the chest open; it decides when the open and close sounds
  * play and is the value sent in block event 1.
  */
 private int openers;

 public float getOpenness(float partialTicks) {
 return lid.getOpenness(partialTicks);
 }

 /**
  * Each tick the lid is pointed toward open while the reported viewer count is above zero, then
  * advanced one step; getOpenness interpolates that state with partialTicks.
  */
 public static void clientTick(Level lvl, BlockPos pos, BlockState s, TechChestBlockEntity be) {
 be.lid.shouldBeOpen(be.openCountClient > 0);
 be.lid.tickLid();
 }

 // Open count sent by the server via block event 1:
 private int openCountClient;
 @Override
 public boolean triggerEvent(int id, int data) {
 // Event 1 carries the viewer count sent by startOpen and stopOpen; returning true marks it
 // handled, and any other id falls through to the default handling.
 if (id == 1) { this.openCountClient = data; return true; }
 return super.triggerEvent(id, data);
 }

 @Override
 public void startOpen(ContainerUser user) {
 if (!(user instanceof Player p) || p.isSpectator()) return;
 // Skip when there is no level or the block entity is already removed.
 if (this.level == null || this.remove) return;
 // The post-increment compares the old count, so the open sound plays for the first viewer (0 to
 // 1) and not when a second player opens the chest.
 if (openers++ == 0)
 this.level.playSound(null, worldPosition, SoundEvents.CHEST_OPEN, SoundSource.BLOCKS, 0.5F, 0.9F);
 // Sends the new count so clients update openCountClient through triggerEvent.
 this.level.blockEvent(worldPosition, getBlockState().getBlock(), 1, openers);
 }

 @Override
 public void stopOpen(ContainerUser user) {
 if (!(user instanceof Player p) || p.isSpectator()) return;
 if (this.level == null || this.remove) return;
 // Clamped at zero so an unmatched stopOpen cannot push the count negative.
 openers = Math.max(0, openers - 1);
 if (openers == 0)
 this.level.playSound(null, worldPosition, SoundEvents.CHEST_CLOSE, SoundSource.BLOCKS, 0.5F, 0.9F);
 this.level.blockEvent(worldPosition, getBlockState().getBlock(), 1, openers);
 }

    public static final int BASE_SLOTS = 27;
    public static final int MAX_SLOTS = 108; // 27 base, up to 4 x 27 with size upgrades
    public static final int UPGRADE_SLOTS = 4;
    /**
     * Upgrade slots occupy indices 108 to 111, directly after all storage slots.
     */
    public static final int UPGRADE_FIRST = MAX_SLOTS; // last 4
 public static final int SLOT_COUNT = MAX_SLOTS + UPGRADE_SLOTS;

 /**
  * Stays at 112 entries; setItems copies into this list, and only loadAdditional replaces it.
  */
 private NonNullList<ItemStack> items = NonNullList.withSize(SLOT_COUNT, ItemStack.EMPTY);

 public TechChestBlockEntity(BlockPos pos, BlockState state) {
 super(ModBlockEntities.TECH_CHEST.get(), pos, state);
 }

  /**
   * Each SIZE upgrade adds 27 slots up to 108: two size upgrades give 27 + 54 = 81, four give 135,
   * which is capped to 108. Other items and upgrade kinds are ignored.
   */
  public static int activeSlots(List<ItemStack> upgrades) {
  int slots = BASE_SLOTS;
  for (ItemStack u : upgrades)
   if (u.getItem() instanceof ChestUpgradeItem cu && cu.getKind() == ChestUpgradeItem.Kind.SIZE)
    slots += BASE_SLOTS;
  return Math.min(MAX_SLOTS, slots);
  }

  /**
   * Stack upgrades do not combine: the highest STACK value wins with 1 as the floor, so upgrades
   * of 4 and 8 give 8, not 32.
   */
  public static int multiplier(List<ItemStack> upgrades) {
  int m = 1;
  for (ItemStack u : upgrades)
   if (u.getItem() instanceof ChestUpgradeItem cu && cu.getKind() == ChestUpgradeItem.Kind.STACK)
    m = Math.max(m, cu.getValue());
  return m;
  }

  /**
   * A view of the backing list, so writes through it land directly in slots 108 to 111.
   */
  public List<ItemStack> upgrades() {
  return items.subList(UPGRADE_FIRST, SLOT_COUNT);
  }

  public int activeSlots() { return activeSlots(upgrades()); }
  public int multiplier() { return multiplier(upgrades()); }

  /** Stack limit for a specific item: non-stackable items capped to 1 -
  * regardless of stack multiplier. */
  public static int limitFor(ItemStack item, int multiplier) {
  // A 16-stack item with multiplier 4 allows 64; a 64-stack item with the same multiplier allows
  // 256.
  return item.getMaxStackSize() <= 1 ? 1 : item.getMaxStackSize() * multiplier;
  }

  @Override
  public int getMaxStackSize() { return 64 * multiplier(); }

  @Override
  public int getMaxStackSize(ItemStack item) {
  return limitFor(item, multiplier());
  }

  /** Upgrade slots only accept upgrades; inactive extension slots accept
  * nothing. The {@link Handler} does not consult this check. */
  @Override
  public boolean canPlaceItem(int slot, ItemStack item) {
  // Storage slots beyond the active count reject placement even though they can still hold items
  // from before an upgrade was removed.
  if (slot >= UPGRADE_FIRST) return item.getItem() instanceof ChestUpgradeItem;
  return slot < activeSlots();
  }

 /** Slot-wise handler window: only the currently active slots are
  * accessible; inactive extension slots are invisible from the outside and
  * keep their contents in the background until a size upgrade activates them again.
  * Multiplier items raise the stack limit; non-stackable items stay at 1. */
 private final class Handler implements IItemHandler {
 /**
  * Callers see slots 0 to activeSlots()-1; the upgrade slots lie past that range.
  */
 @Override public int getSlots() { return activeSlots(); }

 @Override public ItemStack getStackInSlot(int slot) { return items.get(slot); }

 /**
  * Reports the limit for a 64-stack item; insertItem applies the per-item limit from limitFor.
  */
 @Override public int getSlotLimit(int slot) { return 64 * multiplier(); }

 @Override public boolean isItemValid(int slot, ItemStack s) {
 return slot < activeSlots();
 }

 @Override public ItemStack insertItem(int slot, ItemStack toInsert, boolean simulate) {
 // Returning the input unchanged signals that nothing was accepted.
 if (toInsert.isEmpty() || slot >= activeSlots()) return toInsert;
 ItemStack cur = items.get(slot);
 int limit = limitFor(toInsert, multiplier());
 if (!cur.isEmpty() && !ItemStack.isSameItemSameComponents(cur, toInsert)) return toInsert;
 // A slot holding 200 with a limit of 256 has 56 space; inserting 100 adds 56 and returns a stack
 // of 44.
 int space = limit - cur.getCount();
 if (space <= 0) return toInsert;
 int add = Math.min(space, toInsert.getCount());
 if (!simulate) {
  if (cur.isEmpty()) {
  // A copy is stored so the slot does not share the caller's stack.
  items.set(slot, toInsert.copyWithCount(add));
  } else {
  cur.grow(add);
  }
  setChanged();
 }
 return add == toInsert.getCount() ? ItemStack.EMPTY : toInsert.copyWithCount(toInsert.getCount() - add);
 }

 @Override public ItemStack extractItem(int slot, int amount, boolean simulate) {
 if (slot >= activeSlots() || amount <= 0) return ItemStack.EMPTY;
 ItemStack cur = items.get(slot);
 if (cur.isEmpty()) return ItemStack.EMPTY;
 // One call takes at most the item's normal stack size, so a slot holding 256 cobblestone yields
 // 64 per call.
 int take = Math.min(amount, Math.min(cur.getCount(), cur.getMaxStackSize()));
 ItemStack out = cur.copyWithCount(take);
 if (!simulate) {
  cur.shrink(take);
  setChanged();
 }
 return out;
 }
 }

 @Override
 protected IItemHandler createUnSidedHandler() {
 // The handler reads and writes this block entity's items list directly.
 return new Handler();
 }

    @Override
    protected NonNullList<ItemStack> getItems() {
        return this.items;
    }

    @Override
    protected void setItems(NonNullList<ItemStack> items) {
        // Copies element by element into the fixed 112-entry list instead of replacing it; input
        // entries past 112 are ignored, and if the input is shorter the remaining slots keep their
        // current stacks.
        for (int i = 0; i < Math.min(items.size(), SLOT_COUNT); i++) {
            this.items.set(i, items.get(i));
        }
    }

 @Override
 public int getContainerSize() { return SLOT_COUNT; }

 @Override
 protected Component getDefaultName() {
 return Component.translatable("block.alrinia.tech_chest");
 }

 @Override
 protected AbstractContainerMenu createMenu(int containerId, Inventory inventory) {
 return new TechChestMenu(containerId, inventory, this);
 }

 /**
  * Remove = Inhalt droppen (statt stumm zu verschwinden), dann vanilla.
  */
 @Override
 public void preRemoveSideEffects(BlockPos pos, BlockState state) {
    if (this.level != null) {
        // Stacks are split to their normal stack size before dropping, so a multiplied stack of
        // 256 drops as four stacks of 64; upgrade slots are dropped as well.
        for (ItemStack stack : this.items) {
            while (!stack.isEmpty()) {
                Containers.dropItemStack(this.level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack.split(stack.getMaxStackSize()));
            }
        }
        // Emptied afterwards so no stacks remain in the chest once it is removed.
        this.items.replaceAll(s -> ItemStack.EMPTY);
    }
    super.preRemoveSideEffects(pos, state);
 }

 /** Sparse save: only non-empty slots - instead of 112 empty entries per chest.
  * The count is stored separately because multiplied stacks can exceed the
  * normal stack size. */
  private record Entry(int slot, ItemStack item, int count) {
  static final Codec<Entry> CODEC = RecordCodecBuilder.create(i -> i.group(
   Codec.INT.fieldOf("slot").forGetter(Entry::slot),
   ItemStack.CODEC.fieldOf("item").forGetter(Entry::item),
   Codec.INT.fieldOf("count").forGetter(Entry::count)
  ).apply(i, Entry::new));
  }

  @Override
  protected void saveAdditional(ValueOutput output) {
   super.saveAdditional(output);
   List<Entry> entries = new ArrayList<>();
   for (int i = 0; i < SLOT_COUNT; i++) {
    ItemStack s = items.get(i);
    // The item is written as a one-count copy and its real count, for example 256, goes into its
    // own field.
    if (!s.isEmpty()) entries.add(new Entry(i, s.copyWithCount(1), s.getCount())); }
   output.store("TechItems", Entry.CODEC.listOf(), entries);
 }

  @Override
 protected void loadAdditional(ValueInput input) {
 super.loadAdditional(input);
  // Starts from an empty list so slots absent from the saved data load as empty.
  this.items = NonNullList.withSize(SLOT_COUNT, ItemStack.EMPTY);
  input.read("TechItems", Entry.CODEC.listOf()).ifPresent(entries -> {
   for (Entry e : entries) {
    // Out-of-range slot indices are skipped, and a stored count below 1 is raised to 1.
    if (e.slot() >= 0 && e.slot() < SLOT_COUNT)
     this.items.set(e.slot(), e.item().copyWithCount(Math.max(1, e.count())));
   }
  });
 }
}
