/*
 * Builds the quarry controller's menu from eight machine slots over a backing Container, the
 * player inventory and thirteen synced ints. Which item fits which machine slot is decided by the
 * static valid check, which serves both the slots' mayPlace and shift-click routing. The readers
 * turn the synced ints back into values, joining low/high pairs for energy and mined count.
 * Buttons act only when the container is a QuarryControllerBlockEntity.
 */
package de.alrinia.menu;

import de.alrinia.blockentity.QuarryControllerBlockEntity;
import de.alrinia.energy.BatteryHelper;
import de.alrinia.energy.EnergyUtil;
import de.alrinia.item.LensItem;
import de.alrinia.item.PcUpgradeItem;
import de.alrinia.item.QuarryUpgradeItem;
import de.alrinia.registry.ModItems;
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
 * Steuer-Terminal der Quarry: 8 Slots (CPU/RAM/Linse/Masse/3 Upgrades/Akku), 3 Knoepfe,
 * Status.
 *
 * <p><b>Slot 3 ist der Masse-Slot:</b> nur {@code alrinia:recycle_mass} passt hinein, bis zu 64 Stueck.
 */
public class QuarryMenu extends AbstractContainerMenu {

    /** Slot-Positionen: CPU, RAM, Linse, Masse, 3 Upgrade-Slots, Akku. */
    public static final int[][] SLOT_POS = {
            {26, 18},            // 0 CPU
            {26, 40},            // 1 RAM
            {26, 62},            // 2 Linse
            {136, 62},           // 3 Masse (recycle_mass)
            {180, 18}, {180, 40}, {180, 62}, // 4-6 Upgrades
            {156, 64}            // 7 Akku
    };

    /** Button-IDs (clickMenuButton). */
    public static final int BTN_RUN = 0;
    public static final int BTN_CHUNK = 1;
    public static final int BTN_RESTART = 2;

    private final Container container;
    /**
     * Synced ints in index order: energy low/high, status, size X, size Z, current Y, mined
     * low/high, fuel seconds, running flag, chunk-loading flag, usage and lasers.
     */
    private final ContainerData data;

    /**
     * The buffer is not read; the sizes 8 and 13 must match the slot loop and the data indices
     * used by the readers.
     */
    public QuarryMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        this(id, inv, new SimpleContainer(8), new SimpleContainerData(13));
    }

    public QuarryMenu(int id, Inventory inv, Container container, ContainerData data) {
        super(ModMenus.QUARRY.get(), id);
        this.container = container;
        this.data = data;

        for (int i = 0; i < 8; i++) {
            // Copied into a final local so each anonymous slot keeps its own index for valid and
            // the stack limit.
            final int slotIndex = i;
            addSlot(new Slot(container, i, SLOT_POS[i][0], SLOT_POS[i][1]) {
                @Override
                public boolean mayPlace(ItemStack stack) {
                    return valid(slotIndex, stack);
                }

                @Override
                public int getMaxStackSize() {
                    // Only the mass slot stacks, up to 64; every other machine slot holds a single
                    // item.
                    return slotIndex == 3 ? 64 : 1;
                }
            });
        }
        // Player slots start at menu index 8, which quickMoveStack's header value relies on.
        addStandardInventorySlots(inv, 8, 92);
        addDataSlots(data);
    }

    /**
     * Slots 4 to 6, and any index not listed, fall to the default upgrade check, so a
     * QuarryUpgradeItem fits any of the three upgrade slots.
     */
    public static boolean valid(int slot, ItemStack stack) {
        return switch (slot) {
            case 0 ->
                    stack.getItem() instanceof PcUpgradeItem up && up.getKind() == PcUpgradeItem.Kind.CPU;
            case 1 ->
                    stack.getItem() instanceof PcUpgradeItem up && up.getKind() == PcUpgradeItem.Kind.RAM;
            case 2 -> stack.getItem() instanceof LensItem;
            case 3 -> stack.is(ModItems.RECYCLE_MASS.get());
            case 7 -> BatteryHelper.isBattery(stack);
            default -> stack.getItem() instanceof QuarryUpgradeItem;
        };
    }

    // --- Client-seitige Auslesung ---

    public int energy() { return EnergyUtil.join(data.get(0), data.get(1)); }
    public int status() { return data.get(2); }
    public int sizeX() { return data.get(3); }
    public int sizeZ() { return data.get(4); }
    public int currentY() { return data.get(5); }
    /**
     * Mined count uses the same low/high split as energy, at indices 6 and 7.
     */
    public int mined() { return EnergyUtil.join(data.get(6), data.get(7)); }
    public int fuelSeconds() { return data.get(8); }
    public boolean running() { return data.get(9) != 0; }
    public boolean chunkLoading() { return data.get(10) != 0; }
    public int usage() { return data.get(11); }
    public int lasers() { return data.get(12); }
    /**
     * Reads the item in slot 0 directly and returns 0 when it is empty or not a PcUpgradeItem.
     */
    public int cpuTier() { return slots.get(0).getItem()
            .getItem() instanceof PcUpgradeItem up ? up.getTier() : 0; }
    public int ramTier() { return slots.get(1).getItem()
            .getItem() instanceof PcUpgradeItem up ? up.getTier() : 0; }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        // With the plain SimpleContainer there is no block entity, so every button is rejected.
        if (!(container instanceof QuarryControllerBlockEntity qbe)) return false;
        switch (id) {
            case BTN_RUN -> qbe.toggleRunning();
            case BTN_CHUNK -> qbe.toggleChunkLoading();
            case BTN_RESTART -> qbe.restart();
            default -> { return false; }
        }
        return true;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot src = slots.get(index);
        if (!src.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = src.getItem();
        ItemStack returned = stack.copy();
        int header = 8;
        // Machine slot to player inventory, searching from the last slot backwards.
        if (index < header) {
            if (!moveItemStackTo(stack, header, slots.size(), true)) return ItemStack.EMPTY;
        } else {
            boolean moved = false;
            // Tries the machine slots in order and stops at the first one that takes the stack; a
            // RAM module, for example, fails slots 0 and ends in slot 1.
            for (int i = 0; i < header && !moved; i++) {
                if (valid(i, stack)) moved = moveItemStackTo(stack, i, i + 1, false);
            }
            if (!moved) return ItemStack.EMPTY;
        }
        // An emptied source is cleared; a partly moved one is only marked changed.
        if (stack.isEmpty()) src.setByPlayer(ItemStack.EMPTY);
        else src.setChanged();
        // The pre-move copy reports that something moved, while EMPTY reports that nothing did.
        return returned;
    }

    @Override
    public boolean stillValid(Player player) {
        return container.stillValid(player);
    }
}
