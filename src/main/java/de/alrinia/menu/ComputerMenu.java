/*
 * Computer block menu with a CPU slot, a RAM slot and a battery slot above the player inventory.
 * Thirteen synced data entries back getters such as usage(), inventories() and activeJobs();
 * energy and totalItems each span two entries. CPU and RAM tiers are read from the synced slot
 * contents instead of the data. Button 0 cancels all jobs, but only where the container is the
 * real block entity.
 */
package de.alrinia.menu;

import de.alrinia.blockentity.ComputerBlockEntity;
import de.alrinia.energy.BatteryHelper;
import de.alrinia.energy.EnergyUtil;
import de.alrinia.item.PcUpgradeItem;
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

public class ComputerMenu extends AbstractContainerMenu {

    public static final int CPU_X = 26;
    public static final int CPU_Y = 26;
    public static final int RAM_X = 26;
    public static final int RAM_Y = 50;
    public static final int BATTERY_X = 154;
    public static final int BATTERY_Y = 58;

    private final Container container;
    private final ContainerData data;

    /** Client-seitiger Konstruktor. */
    public ComputerMenu(int containerId, Inventory inv, FriendlyByteBuf buf) {
        // Client constructor: three empty slots and thirteen zeroed data entries, filled by server
        // sync.
        this(containerId, inv, new SimpleContainer(3), new SimpleContainerData(13));
    }

    public ComputerMenu(int containerId, Inventory inv, Container container, ContainerData data) {
        super(ModMenus.COMPUTER.get(), containerId);
        this.container = container;
        this.data = data;

        addSlot(new Slot(container, 0, CPU_X, CPU_Y) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                // CPU slot takes a single PcUpgradeItem of kind CPU.
                return stack.getItem() instanceof PcUpgradeItem item && item.getKind() == PcUpgradeItem.Kind.CPU;
            }

            @Override
            public int getMaxStackSize() {
                return 1;
            }
        });
        addSlot(new Slot(container, 1, RAM_X, RAM_Y) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                // RAM slot likewise takes a single PcUpgradeItem of kind RAM.
                return stack.getItem() instanceof PcUpgradeItem item && item.getKind() == PcUpgradeItem.Kind.RAM;
            }

            @Override
            public int getMaxStackSize() {
                return 1;
            }
        });
        addSlot(new BatteryHelper.BatterySlot(container, 2, BATTERY_X, BATTERY_Y));

        addStandardInventorySlots(inv, 8, 84);
        addDataSlots(data);
    }

    public int energy() {
        // Entries 0 and 1 are joined into one energy value.
        return EnergyUtil.join(data.get(0), data.get(1));
    }

    public boolean powered() {
        return data.get(2) != 0;
    }

    public int usage() {
        return data.get(3);
    }

    public int inventories() {
        return data.get(4);
    }

    public int itemTypes() {
        return data.get(5);
    }

    public int totalItems() {
        // Entries 6 and 7 are joined the same way as energy.
        return EnergyUtil.join(data.get(6), data.get(7));
    }

    public int usedSlots() {
        return data.get(8);
    }

    public int totalSlots() {
        return data.get(9);
    }

    public int activeJobs() {
        return data.get(10);
    }

    public int waitingJobs() {
        return data.get(11);
    }

    public int jobStatus() {
        return data.get(12);
    }

    public int cpuTier() {
        // Reads the item in slot 0; an empty slot or any other item gives tier 0.
        return slots.get(0).getItem().getItem() instanceof PcUpgradeItem item ? item.getTier() : 0;
    }

    public int ramTier() {
        return slots.get(1).getItem().getItem() instanceof PcUpgradeItem item ? item.getTier() : 0;
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        // In the client menu the container is a SimpleContainer, so this returns false there and
        // only the server menu calls cancelAll.
        if (id == 0 && container instanceof ComputerBlockEntity be) {
            be.cancelAll();
            return true;
        }
        return false;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack stack = slot.getItem();
        ItemStack copy = stack.copy();

        // Machine slots 0 to 2 go to the player slots, filled from the end backwards.
        if (index < 3) {
            if (!moveItemStackTo(stack, 3, slots.size(), true)) {
                return ItemStack.EMPTY;
            }
        } else if (BatteryHelper.isBattery(stack)) {
            if (!moveItemStackTo(stack, 2, 3, false)) {
                return ItemStack.EMPTY;
            }
        } else if (!moveItemStackTo(stack, 0, 2, false)) {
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
