/*
 * Coal generator menu with one fuel slot above the player inventory. Four synced data entries
 * carry a burn counter, its total for the current fuel and the stored energy split over two
 * entries. The getters turn these into values a screen can draw, while capacity comes from a
 * constant on the block entity. Shift-clicks move items between the fuel slot and the inventory.
 */
package de.alrinia.menu;

import de.alrinia.blockentity.CoalGeneratorBlockEntity;
import de.alrinia.energy.EnergyUtil;
import de.alrinia.registry.ModMenus;

import net.minecraft.core.component.DataComponents;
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

public class CoalGeneratorMenu extends AbstractContainerMenu {

    private final Container container;
    private final ContainerData data;

    /** Client-seitiger Konstruktor. */
    public CoalGeneratorMenu(int containerId, Inventory inv, FriendlyByteBuf buf) {
        // Client constructor: one empty slot and four zeroed data entries that server sync fills.
        this(containerId, inv, new SimpleContainer(1), new SimpleContainerData(4));
    }

    public CoalGeneratorMenu(int containerId, Inventory inv, Container container, ContainerData data) {
        super(ModMenus.COAL_GENERATOR.get(), containerId);
        this.container = container;
        this.data = data;

        addSlot(new Slot(container, 0, 80, 53) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                // Only items with the cooking-fuel component can be placed, which also keeps
                // shift-clicks of other items out.
                return stack.has(DataComponents.COOKING_FUEL);
            }
        });

        addStandardInventorySlots(inv, 8, 84);
        addDataSlots(data);
    }

    public int getEnergy() {
        return EnergyUtil.join(data.get(2), data.get(3));
    }

    public int getCapacity() {
        // Not synced; read straight from the block entity constant.
        return CoalGeneratorBlockEntity.CAPACITY;
    }

    public boolean isBurning() {
        return data.get(0) > 0;
    }

    /** Brenn-Fortschritt 0..1. */
    public float getBurnProgress() {
        int total = data.get(1);
        // A total of zero or less gives 0 rather than dividing. Example: 400 of 1600 gives 0.25.
        return total <= 0 ? 0f : (float) data.get(0) / total;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack stack = slot.getItem();
        ItemStack copy = stack.copy();

        // Slot 0 is the fuel slot; player slots follow from 1 and are filled from the end
        // backwards.
        if (index == 0) {
            if (!moveItemStackTo(stack, 1, slots.size(), true)) {
                return ItemStack.EMPTY;
            }
        } else if (!moveItemStackTo(stack, 0, 1, false)) {
            return ItemStack.EMPTY;
        }

        // Clear an emptied source slot, otherwise mark the remainder changed.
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
