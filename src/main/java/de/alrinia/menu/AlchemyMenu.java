/*
 * Alchemy station menu with five machine slots (three inputs, a take-only output and a battery
 * slot), the player inventory after them, and four synced data values. The client constructor
 * starts with empty holders that server sync fills in. progress() and energy() turn the synced
 * values into numbers a screen can draw. quickMoveStack routes shift-clicks between the machine
 * slots and the inventory.
 */
package de.alrinia.menu;

import de.alrinia.energy.BatteryHelper;
import de.alrinia.energy.EnergyUtil;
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

/** 3 Eingänge (oben) - Ausgang (mitte) - Energie (unten, Slot 4). */
public class AlchemyMenu extends AbstractContainerMenu {

    /**
     * GUI coordinates; the three inputs sit 22 apart, at x 44, 66 and 88.
     */
    public static final int IN_X = 44;
    public static final int IN_Y = 20;
    public static final int OUT_X = 134;
    public static final int OUT_Y = 38;
    public static final int BATTERY_X = 7;
    public static final int BATTERY_Y = 55;

    private final Container container;
    private final ContainerData data;

    public AlchemyMenu(int containerId, Inventory inv, FriendlyByteBuf buf) {
        // Client constructor: an empty five-slot container and four zeroed data entries that
        // server sync overwrites.
        this(containerId, inv, new SimpleContainer(5), new SimpleContainerData(4));
    }

    public AlchemyMenu(int containerId, Inventory inv, Container container, ContainerData data) {
        super(ModMenus.ALCHEMY_STATION.get(), containerId);
        this.container = container;
        this.data = data;

        for (int i = 0; i < 3; i++) {
            addSlot(new Slot(container, i, IN_X + i * 22, IN_Y));
        }
        // Refuses every insert, so results can only be taken out.
        addSlot(new Slot(container, 3, OUT_X, OUT_Y) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return false;
            }
        });
        addSlot(new BatteryHelper.BatterySlot(container, 4, BATTERY_X, BATTERY_Y));

        addStandardInventorySlots(inv, 8, 84);
        // Registers the four entries for syncing, which progress() and energy() read on the
        // client.
        addDataSlots(data);
    }

    public float progress() {
        // Entry 0 is the current step and entry 1 the total; a zero total gives 0 instead of
        // dividing by zero. Example: 30 of 120 gives 0.25.
        return data.get(1) == 0 ? 0f : (float) data.get(0) / data.get(1);
    }

    public int energy() {
        // Energy arrives split over entries 2 and 3 and is joined back here.
        return EnergyUtil.join(data.get(2), data.get(3));
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack stack = slot.getItem();
        ItemStack copy = stack.copy();

        // Indices 0 to 4 are machine slots; their items go to the player slots, filled from the
        // end backwards.
        if (index < 5) {
            if (!moveItemStackTo(stack, 5, slots.size(), true)) {
                return ItemStack.EMPTY;
            }
        } else if (BatteryHelper.isBattery(stack) && !slots.get(4).hasItem()) {
            if (!moveItemStackTo(stack, 4, 5, false)) {
                return ItemStack.EMPTY;
            }
        } else if (!moveItemStackTo(stack, 0, 3, false)) {
            return ItemStack.EMPTY;
        }

        // An emptied source slot is cleared through setByPlayer, a partly moved stack only marks
        // it changed; the returned copy tells the caller what was moved.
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
