/*
 * Serves every machine screen by wrapping a machine's slots and its synced data values. The menu
 * type decides whether the blast additive slot exists, which shifts the battery's menu index from
 * 5 to 6 while its container slot stays 6. Energy spans two data values joined by EnergyUtil.join.
 * Capacity is a constant and is not synced. Buttons cycle side modes only when the wrapped
 * container is the machine block entity. quickMoveStack routes items by kind: batteries, upgrades,
 * additives, then input.
 */
package de.alrinia.menu;

import de.alrinia.blockentity.AbstractMachineBlockEntity;
import de.alrinia.energy.BatteryHelper;
import de.alrinia.energy.EnergyUtil;
import de.alrinia.item.MachineUpgradeItem;
import de.alrinia.machine.BlastFurnaceRecipes;
import de.alrinia.machine.RelativeSide;
import de.alrinia.machine.SideMode;
import de.alrinia.registry.ModMenus;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Layout: input (48,35), output (108,35), three upgrade slots at x=152,
 * optional blast additive (48,57) and battery (7,55). Data order:
 * 0 progress, 1 total, 2-3 energy, 4 speed, 5 parallel, 6 heat,
 * 7 usage, 8-13 side modes, 14 insulation, 15 formed.
 */
public class MachineMenu extends AbstractContainerMenu {

    public static final int INPUT_X = 48;
    public static final int INPUT_Y = 35;
    public static final int OUTPUT_X = 108;
    public static final int OUTPUT_Y = 35;
    public static final int UPGRADE_X = 152;
    public static final int UPGRADE_Y = 17;
    public static final int ADDITIVE_X = 48;
    public static final int ADDITIVE_Y = 57;
    public static final int BATTERY_X = 7;
    public static final int BATTERY_Y = 55;

    private final Container container;
    private final ContainerData data;
    private final int machineSlots;
    private final boolean additive;

    public MachineMenu(MenuType<MachineMenu> type, int id, Inventory inv) {
        // Builds placeholder storage sized like the block entity's, kept current by addDataSlots.
        this(type, id, inv, new SimpleContainer(AbstractMachineBlockEntity.SLOT_COUNT),
                new SimpleContainerData(AbstractMachineBlockEntity.D_COUNT));
    }

    public MachineMenu(MenuType<MachineMenu> type, int id, Inventory inv, Container container, ContainerData data) {
        super(type, id);
        this.container = container;
        this.data = data;
        this.additive = ModMenus.hasAdditive(type);
        // Counts the menu slots that belong to the machine: input, output, three upgrades, the
        // optional additive and the battery, giving 7 or 6. The battery is always the last of
        // them, at machineSlots - 1.
        this.machineSlots = (additive ? 6 : 5) + 1;

        // The input slot accepts any item.
        addSlot(new Slot(container, 0, INPUT_X, INPUT_Y));
        addSlot(new Slot(container, 1, OUTPUT_X, OUTPUT_Y) {
            // The output slot only gives items out.
            @Override public boolean mayPlace(ItemStack stack) { return false; }
        });
        for (int i = 0; i < 3; i++) {
            // Upgrade slots use container slots 2 to 4 and stack down from y = 17 in steps of 18.
            addSlot(new Slot(container, 2 + i, UPGRADE_X, UPGRADE_Y + i * 18) {
                @Override public boolean mayPlace(ItemStack stack) { return stack.getItem() instanceof MachineUpgradeItem; }
                @Override public int getMaxStackSize() { return 1; }
            });
        }
        if (additive) {
            addSlot(new Slot(container, 5, ADDITIVE_X, ADDITIVE_Y) {
                @Override public boolean mayPlace(ItemStack stack) { return BlastFurnaceRecipes.isAdditive(stack); }
            });
        }
        // Container slot 6 is the battery even when no additive slot is added.
        addSlot(new BatteryHelper.BatterySlot(container, 6, BATTERY_X, BATTERY_Y));
        addStandardInventorySlots(inv, 8, 84);
        addDataSlots(data);
    }

    public int getEnergy() {
        return EnergyUtil.join(data.get(AbstractMachineBlockEntity.D_ENERGY_LO),
                data.get(AbstractMachineBlockEntity.D_ENERGY_HI));
    }
    public int getCapacity() { return AbstractMachineBlockEntity.CAPACITY; }
    public int getSpeed() { return data.get(AbstractMachineBlockEntity.D_SPEED); }
    public int getParallel() { return data.get(AbstractMachineBlockEntity.D_PARALLEL); }
    public int getHeat() { return data.get(AbstractMachineBlockEntity.D_HEAT); }
    public int getUsage() { return data.get(AbstractMachineBlockEntity.D_USAGE); }
    /**
     * A negative heat value means the machine shows no heat.
     */
    public boolean hasHeat() { return getHeat() >= 0; }
    public boolean hasAdditive() { return additive; }
    public int getInsulation() { return data.get(AbstractMachineBlockEntity.D_INSULATED); }
    public int getFormed() { return data.get(AbstractMachineBlockEntity.D_FORMED); }

    public SideMode getSide(RelativeSide side) {
        return SideMode.byId(data.get(AbstractMachineBlockEntity.D_SIDE_FIRST + side.ordinal()));
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        // Any other container, such as the placeholder SimpleContainer, rejects the click.
        if (!(container instanceof AbstractMachineBlockEntity machine) || id < 0 || id >= 12) {
            return false;
        }
        // Ids 0 to 5 move a side to its next mode and 6 to 11 to its previous one. For example, id
        // 7 steps the side with ordinal 1 backward.
        RelativeSide side = RelativeSide.values()[id % 6];
        SideMode mode = machine.getSide(side);
        machine.setSide(side, id < 6 ? mode.next() : mode.previous());
        return true;
    }

    public float getProgress() {
        int total = data.get(AbstractMachineBlockEntity.D_TOTAL);
        // The result is clamped to 0 to 1: progress 30 of total 120 gives 0.25, and a total of
        // zero or less gives 0.
        return total <= 0 ? 0
                : Math.min(1, data.get(AbstractMachineBlockEntity.D_PROGRESS) / (float) total);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack stack = slot.getItem();
        ItemStack copy = stack.copy();
        if (index < machineSlots) {
            // Machine items go to the player slots, filled from the end.
            if (!moveItemStackTo(stack, machineSlots, slots.size(), true)) {
                return ItemStack.EMPTY;
            }
        } else if (BatteryHelper.isBattery(stack) && !slots.get(machineSlots - 1).hasItem()) {
            if (!moveItemStackTo(stack, machineSlots - 1, machineSlots, false)) {
                return ItemStack.EMPTY;
            }
        } else if (stack.getItem() instanceof MachineUpgradeItem) {
            // Menu slots 2 to 4 are the upgrade slots in both layouts.
            if (!moveItemStackTo(stack, 2, 5, false)) {
                return ItemStack.EMPTY;
            }
        } else if (additive && slots.get(5).mayPlace(stack)) {
            if (!moveItemStackTo(stack, 5, 6, false) && !moveItemStackTo(stack, 0, 1, false)) {
                return ItemStack.EMPTY;
            }
        } else if (!moveItemStackTo(stack, 0, 1, false)) {
            return ItemStack.EMPTY;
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
        return container.stillValid(player);
    }
}
