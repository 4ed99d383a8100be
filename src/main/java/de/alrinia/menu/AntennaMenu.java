/*
 * Wireless antenna menu holding range upgrades: four slots for ordinary upgrades and slot 4
 * reserved for the infinity upgrade, each taking a single item. One synced data entry carries the
 * range that range() reads. Shift-clicks send an upgrade to the slot group matching its isInfinity
 * flag and leave any other item where it is.
 */
package de.alrinia.menu;

import de.alrinia.item.RangeUpgradeItem;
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

public class AntennaMenu extends AbstractContainerMenu {

    /**
     * GUI coordinates; the four range slots start at x 44 and step 18 to the right.
     */
    public static final int RANGE_X = 44;
    public static final int RANGE_Y = 35;
    public static final int INF_X = 134;
    public static final int INF_Y = 35;

    private final Container container;
    private final ContainerData data;

    public AntennaMenu(int containerId, Inventory inv, FriendlyByteBuf buf) {
        // Client constructor: an empty five-slot container and one zeroed data entry, filled by
        // server sync.
        this(containerId, inv, new SimpleContainer(5), new SimpleContainerData(1));
    }

    public AntennaMenu(int containerId, Inventory inv, Container container, ContainerData data) {
        super(ModMenus.WIRELESS_ANTENNA.get(), containerId);
        this.container = container;
        this.data = data;

        for (int i = 0; i < 4; i++) {
            addSlot(new Slot(container, i, RANGE_X + i * 18, RANGE_Y) {
                @Override
                public boolean mayPlace(ItemStack stack) {
                    // Slots 0 to 3 reject the infinity upgrade, which only fits slot 4.
                    return stack.getItem() instanceof RangeUpgradeItem item && !item.isInfinity();
                }

                @Override
                public int getMaxStackSize() {
                    // A limit of one means a stack of upgrades spreads one per slot.
                    return 1;
                }
            });
        }
        addSlot(new Slot(container, 4, INF_X, INF_Y) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return stack.getItem() instanceof RangeUpgradeItem item && item.isInfinity();
            }

            @Override
            public int getMaxStackSize() {
                return 1;
            }
        });

        addStandardInventorySlots(inv, 8, 84);
        addDataSlots(data);
    }

    public int range() {
        return data.get(0);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack stack = slot.getItem();
        ItemStack copy = stack.copy();

        // Container slots are indices 0 to 4; player slots follow from 5.
        int containerSize = 5;
        if (index < containerSize) {
            if (!moveItemStackTo(stack, containerSize, slots.size(), true)) {
                return ItemStack.EMPTY;
            }
        } else if (stack.getItem() instanceof RangeUpgradeItem item) {
            // Infinity upgrades target only slot 4, others slots 0 to 3. Example: shift-clicking
            // six ordinary upgrades into four empty range slots places one in each and leaves two
            // behind.
            boolean ok = item.isInfinity()
                    ? moveItemStackTo(stack, containerSize - 1, containerSize, false)
                    : moveItemStackTo(stack, 0, 4, false);
            if (!ok) {
                return ItemStack.EMPTY;
            }
        } else {
            // Items that are no range upgrade stay where they are.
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
