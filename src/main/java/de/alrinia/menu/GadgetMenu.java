/*
 * Edits a gadget held in one hand through a temporary container that mirrors the gadget's saved
 * contents. Upgrade slots come first, then storage slots in rows of nine, then the player
 * inventory, shifted down by the number of storage rows. On the server, every container change
 * copies all stacks back into the held stack while that hand still holds the same gadget item.
 * When opened from the main hand, the selected hotbar slot is swapped for a slot that blocks
 * pickup and placement, so the gadget cannot be moved while open.
 */
package de.alrinia.menu;

import de.alrinia.gadget.GadgetItem;
import de.alrinia.registry.ModMenus;

import net.minecraft.core.NonNullList;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class GadgetMenu extends AbstractContainerMenu {

    public static final int SLOT_Y = 35;
    public static final int STORAGE_Y = 72;

    private final Player player;
    private final InteractionHand hand;
    private final GadgetItem gadget;
    private final SimpleContainer container;
    private final int lockedSlot;
    private final int upgradeSlots;

    public GadgetMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        // A true flag from the buffer means the main hand; false means the off hand.
        this(id, inv, buf.readBoolean() ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND);
    }

    public GadgetMenu(int id, Inventory inv, InteractionHand hand) {
        super(ModMenus.GADGET.get(), id);
        this.player = inv.player;
        this.hand = hand;
        ItemStack stack = player.getItemInHand(hand);
        // If the hand holds no gadget, the count is zero, no gadget slots are made and stillValid
        // returns false.
        this.gadget = stack.getItem() instanceof GadgetItem g ? g : null;
        int upgrades = gadget == null ? 0 : gadget.slotCount();
        int count = gadget == null ? 0 : upgrades + gadget.storageSlots();
        this.container = new SimpleContainer(count) {
            @Override
            public void setChanged() {
                super.setChanged();
                ItemStack current = player.getItemInHand(hand);
                // The check compares item types, not stacks, and only runs on the server, so
                // client-side changes never write contents.
                if (!player.level().isClientSide() && current.getItem() == gadget && gadget != null) {
                    NonNullList<ItemStack> items = NonNullList.withSize(getContainerSize(), ItemStack.EMPTY);
                    for (int i = 0; i < getContainerSize(); i++) {
                        items.set(i, getItem(i).copy());
                    }
                    gadget.setContents(current, items);
                }
            }
        };
        if (gadget != null) {
            // This requires contents to return at least count entries.
            NonNullList<ItemStack> saved = gadget.contents(stack);
            for (int i = 0; i < count; i++) {
                container.setItem(i, saved.get(i));
            }
        }
        this.upgradeSlots = upgrades;
        // This centres the upgrade row on x = 88. With 4 upgrade slots, baseX is 52, giving x =
        // 52, 70, 88 and 106, plus 8 for slots at or past powerSlots().
        int baseX = 88 - upgrades * 9;
        for (int i = 0; i < count; i++) {
            boolean storage = i >= upgrades;
            int x = storage ? 8 + (i - upgrades) % 9 * 18 : baseX + i * 18 + (gadget != null && i >= gadget.powerSlots() ? 8 : 0);
            int y = storage ? STORAGE_Y + (i - upgrades) / 9 * 18 : SLOT_Y;
            addSlot(new Slot(container, i, x, y) {
                // index is the slot's menu index, which equals its container index because the
                // gadget slots are added first.
                @Override public boolean mayPlace(ItemStack s) { return gadget != null && gadget.isValidFor(index, s); }
                @Override public int getMaxStackSize() { return storage ? super.getMaxStackSize() : 1; }
            });
        }
        // Standard inventory slots add 27 main slots before the 9 hotbar slots, so the hotbar
        // starts 27 past the gadget slots.
        int hotbarStart = slots.size() + 27;
        addStandardInventorySlots(inv, 8, 84 + storageRows() * 18);
        // The off hand is not among the standard slots, so it needs no lock.
        lockedSlot = hand == InteractionHand.MAIN_HAND ? hotbarStart + inv.getSelectedSlot() : -1;
        if (lockedSlot >= 0) {
            Slot original = slots.get(lockedSlot);
            Slot locked = new Slot(original.container, original.getContainerSlot(), original.x, original.y) {
                @Override public boolean mayPickup(Player p) { return false; }
                @Override public boolean mayPlace(ItemStack s) { return false; }
            };
            // The replacement keeps the original container slot and position. Its menu index is
            // set by hand because it bypasses addSlot.
            locked.index = lockedSlot;
            slots.set(lockedSlot, locked);
        }
    }

    public GadgetItem getGadget() { return gadget; }
    public ItemStack getGadgetStack() { return player.getItemInHand(hand); }
    public int gadgetSlots() { return container.getContainerSize(); }
    public int upgradeSlots() { return upgradeSlots; }
    /**
     * This is ceiling division by nine: 10 storage slots give (10 + 8) / 9 = 2 rows, and none give
     * 0.
     */
    public int storageRows() { return (container.getContainerSize() - upgradeSlots + 8) / 9; }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        if (index == lockedSlot) {
            return ItemStack.EMPTY;
        }
        Slot slot = slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack stack = slot.getItem();
        ItemStack copy = stack.copy();
        int gadgetEnd = gadgetSlots();
        if (index < gadgetEnd) {
            // Gadget items move to the player slots, filled from the end.
            if (!moveItemStackTo(stack, gadgetEnd, slots.size(), true)) {
                return ItemStack.EMPTY;
            }
        } else {
            boolean moved = false;
            // Upgrade slots are tried one at a time, and only empty ones that accept the stack, so
            // an item lands in the first suitable free slot.
            for (int i = 0; i < upgradeSlots && !moved; i++) {
                if (slots.get(i).mayPlace(stack) && !slots.get(i).hasItem()) {
                    moved = moveItemStackTo(stack, i, i + 1, false);
                }
            }
            // Otherwise the item goes to storage, if the gadget has any.
            if (!moved && gadgetEnd > upgradeSlots) {
                moved = moveItemStackTo(stack, upgradeSlots, gadgetEnd, false);
            }
            if (!moved) {
                return ItemStack.EMPTY;
            }
        }
        if (stack.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        return copy;
    }

    @Override
    public boolean stillValid(Player player) {
        return gadget != null && player.getItemInHand(hand).getItem() == gadget;
    }
}
