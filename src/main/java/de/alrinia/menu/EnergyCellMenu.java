/*
 * Backs the energy cell screen with 14 cell slots and 11 synced data values. The cell slots are 12
 * power bar slots, a charge slot and a discharge slot, and the player inventory follows them. The
 * buffer constructor ignores its buffer and builds an empty container and data, which addDataSlots
 * keeps in step. Energy and capacity each span two data values that EnergyUtil.join combines, and
 * values 5 to 10 hold one side mode per RelativeSide. Buttons change side modes only when the
 * wrapped container is the cell block entity.
 */
package de.alrinia.menu;

import de.alrinia.blockentity.EnergyCellBlockEntity;
import de.alrinia.energy.EnergySideMode;
import de.alrinia.energy.EnergyUtil;
import de.alrinia.item.PowerBarItem;
import de.alrinia.machine.RelativeSide;
import de.alrinia.registry.ModMenus;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * 12 power bar slots (4x3 at x=44y=17), charge slot at 8,17, discharge slot at 8,53.
 */
public class EnergyCellMenu extends AbstractContainerMenu {

    public static final int BAR_X = 44;
    public static final int BAR_Y = 17;
    public static final int CHARGE_X = 8;
    public static final int CHARGE_Y = 17;
    public static final int DISCHARGE_X = 8;
    public static final int DISCHARGE_Y = 53;

    private final Container container;
    private final ContainerData data;

    public EnergyCellMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        this(id, inv, new SimpleContainer(14), new SimpleContainerData(11));
    }

    public EnergyCellMenu(int id, Inventory inv, Container container, ContainerData data) {
        super(ModMenus.ENERGY_CELL.get(), id);
        this.container = container;
        this.data = data;
        // The bars form four columns and three rows; for example, i = 5 sits in column 1 and row
        // 1, at x = 62 and y = 35.
        for (int i = 0; i < 12; i++) {
            final int slotIndex = i;
            addSlot(new Slot(container, i, BAR_X + (i % 4) * 18, BAR_Y + (i / 4) * 18) {
                @Override public boolean mayPlace(ItemStack stack) {
                    // slotIndex is captured per iteration so each slot checks its own unlock
                    // state, which depends on the live upgrade level.
                    return isUnlocked(slotIndex) && stack.getItem() instanceof PowerBarItem;
                }
                // Locked slots are inactive as well as refusing items, so they are not shown.
                @Override public boolean isActive() { return isUnlocked(slotIndex); }
                @Override public int getMaxStackSize() { return 1; }
            });
        }
        addSlot(new Slot(container, 12, CHARGE_X, CHARGE_Y) {
            @Override public boolean mayPlace(ItemStack stack) { return EnergyUtil.item(stack) != null; }
            @Override public int getMaxStackSize() { return 1; }
        });
        addSlot(new Slot(container, 13, DISCHARGE_X, DISCHARGE_Y) {
            @Override public boolean mayPlace(ItemStack stack) { return EnergyUtil.item(stack) != null; }
            @Override public int getMaxStackSize() { return 1; }
        });
        // The player slots are added after the 14 cell slots, so they start at menu index 14,
        // which quickMoveStack relies on.
        addStandardInventorySlots(inv, 8, 84);
        addDataSlots(data);
    }

    public int getEnergy() { return EnergyUtil.join(data.get(0), data.get(1)); }
    public int getCapacity() { return EnergyUtil.join(data.get(2), data.get(3)); }
    public int getUpgradeLevel() { return data.get(4); }

    public EnergySideMode getSide(RelativeSide side) {
        // The ordinal picks one of data values 5 to 10.
        return EnergySideMode.byId(data.get(5 + side.ordinal()));
    }

    /** IDs 0-5 cycle forward, 6-11 cycle backward. */
    @Override
    public boolean clickMenuButton(Player player, int id) {
        // Any other container, such as the placeholder SimpleContainer, rejects the click.
        if (id < 0 || id >= 12 || !(container instanceof EnergyCellBlockEntity cell)) {
            return false;
        }
        // For example, id 8 selects the side with ordinal 2 and cycles it by -1.
        cell.cycleSide(RelativeSide.values()[id % 6], id < 6 ? 1 : -1);
        return true;
    }

    /**
     * Each upgrade level unlocks three more bar slots: level 0 opens slots 0 to 2, and level 3 or
     * higher opens all 12.
     */
    public boolean isUnlocked(int slot) { return slot < 3 * (getUpgradeLevel() + 1); }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack stack = slot.getItem();
        ItemStack copy = stack.copy();
        int playerStart = 14;
        // Cell items go to the player slots, filled from the end.
        if (index < playerStart) {
            if (!moveItemStackTo(stack, playerStart, slots.size(), true)) {
                return ItemStack.EMPTY;
            }
        } else if (stack.getItem() instanceof PowerBarItem) {
            // moveItemStackTo respects mayPlace, so locked bar slots are skipped and a bar falls
            // back to the charge slot. Shift-click never targets the discharge slot 13.
            if (!moveItemStackTo(stack, 0, 12, false) && !moveItemStackTo(stack, 12, 13, false)) {
                return ItemStack.EMPTY;
            }
        } else if (!moveItemStackTo(stack, 12, 13, false)) {
            return ItemStack.EMPTY;
        }
        // An emptied source slot is cleared through setByPlayer; a partly moved stack only marks
        // the slot changed.
        if (stack.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        return copy;
    }

    @Override
    public boolean stillValid(Player player) {
        return container.stillValid(player);
    }
}
