/*
 * Provides a trash slot that destroys whatever is placed in it, together with one synced integer
 * of flags. When a block entity is present, it is told how many items were voided, and its flags
 * are toggled by buttons. The buffer constructor passes a null block entity, so that menu counts
 * nothing, ignores buttons and stays valid.
 */
package de.alrinia.menu;

import de.alrinia.blockentity.OmniVoidBlockEntity;
import de.alrinia.registry.ModMenus;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Buttons 0-2 toggle the bit flag (1 << id) on the {@link OmniVoidBlockEntity}.
 */
public class OmniVoidMenu extends AbstractContainerMenu {

    public static final int TRASH_X = 26;
    public static final int TRASH_Y = 35;

    private final OmniVoidBlockEntity be;
    private final ContainerData data;

    public OmniVoidMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        this(id, inv, null, new SimpleContainerData(1));
    }

    public OmniVoidMenu(int id, Inventory inv, OmniVoidBlockEntity be, ContainerData data) {
        super(ModMenus.OMNI_VOID.get(), id);
        this.be = be;
        this.data = data;
        SimpleContainer trash = new SimpleContainer(1) {
            @Override
            public void setItem(int slot, ItemStack stack) {
                // The count is reported before the slot is emptied, and the slot never keeps the
                // stack.
                if (!stack.isEmpty() && be != null) {
                    be.countItems(stack.getCount());
                }
                super.setItem(slot, ItemStack.EMPTY);
            }
        };
        addSlot(new Slot(trash, 0, TRASH_X, TRASH_Y));
        addStandardInventorySlots(inv, 8, 84);
        addDataSlots(data);
    }

    /**
     * For example, has(2) tests the flag toggled by button 1.
     */
    public boolean has(int flag) { return (data.get(0) & flag) != 0; }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        if (be == null || id < 0 || id > 2) {
            return false;
        }
        // Id 2 toggles flag 4.
        be.toggle(1 << id);
        return true;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // The trash slot never holds anything to move.
        if (index == 0) {
            return ItemStack.EMPTY;
        }
        Slot slot = slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack stack = slot.getItem();
        // Setting the slot sends the whole stack to the voiding setItem, which counts it.
        slots.get(0).set(stack.copy());
        slot.setByPlayer(ItemStack.EMPTY);
        // Returning EMPTY stops the caller from repeating the move.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        // With a block entity, the player must be within 8 blocks of the block centre, since 64 is
        // the squared distance.
        return be == null || !be.isRemoved() && be.getBlockPos().distToCenterSqr(player.position()) <= 64;
    }
}
