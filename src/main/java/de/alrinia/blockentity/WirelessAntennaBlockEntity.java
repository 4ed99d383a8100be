/*
 * Holds range upgrades for a wireless antenna and turns them into a reach in blocks: 32 plus 64
 * per non-infinity upgrade in slots 0 to 3, or unlimited when slot 4 holds an infinity upgrade.
 * inRange compares the squared distance to a controller position against that reach. A one-value
 * ContainerData passes the same number to the menu, using -1 for unlimited. Each slot holds one
 * item, canPlaceItem pairs infinity upgrades with slot 4 and other range upgrades with slots 0 to
 * 3, and the item-handler capability is not offered to neighbours.
 */
package de.alrinia.blockentity;

import de.alrinia.item.RangeUpgradeItem;
import de.alrinia.menu.AntennaMenu;
import de.alrinia.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;

/**
 * Wireless Antenna: Grundreichweite 32 Bloecke. 4 Reichweiten-Upgrades
 * (additiv, +64 je) + optionales Infinity-Upgrade (Slot 4) = unbegrenzte Reichweite.
 */
public class WirelessAntennaBlockEntity extends BaseContainerBlockEntity {
 public static final int RANGE_SLOTS = 4;
 public static final int SLOT_INFINITY = RANGE_SLOTS;
 /**
  * Four range slots plus the infinity slot.
  */
 public static final int SLOT_COUNT = 5;
 public static final int BASE_RANGE = 32;
 public static final int PER_UPGRADE = 64;

 private NonNullList<ItemStack> items = NonNullList.withSize(SLOT_COUNT, ItemStack.EMPTY);

    // Synchronisiert die Reichweite ans Menue (-1 = unbegrenzt).
 private final ContainerData data = new ContainerData() {
 // Index 0 is the only value; set ignores writes, so the menu cannot change the range.
 @Override public int get(int i) { return i == 0 ? (isInfinite() ? -1 : range()) : 0; }
 @Override public void set(int i, int v) {}
 @Override public int getCount() { return 1; }
 };

 public WirelessAntennaBlockEntity(BlockPos pos, BlockState state) {
 super(ModBlockEntities.WIRELESS_ANTENNA.get(), pos, state);
 }

 public boolean isInfinite() {
 return items.get(SLOT_INFINITY).getItem() instanceof RangeUpgradeItem u && u.isInfinity();
 }

 /** Reichweite in Bloecken (ohne Infinity). */
 public int range() {
 int n = 0;
 for (int i = 0; i < RANGE_SLOTS; i++) {
 if (items.get(i).getItem() instanceof RangeUpgradeItem u && !u.isInfinity()) n++;
 }
 // Three upgrades give 32 + 3 * 64 = 224 blocks; four give 288.
 return BASE_RANGE + n * PER_UPGRADE;
 }

 public boolean inRange(BlockPos controller) {
 // An infinity upgrade skips the distance check entirely.
 if (isInfinite()) return true;
 // Held as a long so r * r is computed in 64-bit arithmetic.
 long r = range();
 // With a range of 224, a controller at a squared distance of 50176 or less counts as in range.
 return worldPosition.distSqr(controller) <= r * r;
 }

 @Override
 public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
 // Itemhandler-Cap nach aussen verbergen.
 if (cap == ForgeCapabilities.ITEM_HANDLER)
 return LazyOptional.empty();
 return super.getCapability(cap, side);
 }

 @Override
 protected NonNullList<ItemStack> getItems() { return items; }

 @Override
 protected void setItems(NonNullList<ItemStack> items) { this.items = items; }

 @Override
 public int getContainerSize() { return SLOT_COUNT; }

 /**
  * One upgrade per slot.
  */
 @Override
 public int getMaxStackSize() { return 1; }

 /** Infinity nur in den Infinity-Slot, alles andere nur Reichweiten-Upgrades. */
 @Override
 public boolean canPlaceItem(int slot, ItemStack stack) {
 // An infinity upgrade passes only for slot 4, a plain range upgrade only for slots 0 to 3, and
 // any other item is refused.
 return stack.getItem() instanceof RangeUpgradeItem u && u.isInfinity() == (slot == SLOT_INFINITY);
 }

 @Override
 protected Component getDefaultName() {
 return Component.translatable("block.alrinia.wireless_antenna");
 }

 @Override
 protected AbstractContainerMenu createMenu(int id, Inventory inv) {
 // data is passed so the menu can display the current range.
 return new AntennaMenu(id, inv, this, data);
 }

 @Override
 protected void saveAdditional(ValueOutput out) {
 super.saveAdditional(out);
 ContainerHelper.saveAllItems(out, items);
 }

 @Override
 protected void loadAdditional(ValueInput in) {
 super.loadAdditional(in);
 // A fresh list before loading so slots missing from the save end up empty.
 items = NonNullList.withSize(SLOT_COUNT, ItemStack.EMPTY);
 ContainerHelper.loadAllItems(in, items);
 }
}
