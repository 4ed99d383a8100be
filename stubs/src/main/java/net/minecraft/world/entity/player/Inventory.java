// Stand-in for Minecraft's Inventory: 36 main slots (0-8 hotbar), then feet, legs, chest, head and offhand.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

public class Inventory implements net.minecraft.world.Container {
    public static final int INVENTORY_SIZE = 36;
    public final Player player;
    private final NonNullList<ItemStack> slots = NonNullList.withSize(INVENTORY_SIZE + 5, ItemStack.EMPTY);
    private int selected;

    public Inventory(Player player) { this.player = player; }

    /** The container slot an equipment slot is kept in. */
    static int slotOf(EquipmentSlot slot, int selected) {
        return switch (slot) {
            case MAINHAND -> selected;
            case FEET -> INVENTORY_SIZE;
            case LEGS -> INVENTORY_SIZE + 1;
            case CHEST -> INVENTORY_SIZE + 2;
            case HEAD -> INVENTORY_SIZE + 3;
            case OFFHAND -> INVENTORY_SIZE + 4;
        };
    }

    public int getSelectedSlot() { return selected; }

    public void setSelectedSlot(int slot) { this.selected = slot; }

    public ItemStack getEquipped(EquipmentSlot slot) { return slots.get(slotOf(slot, selected)); }

    public void setEquipped(EquipmentSlot slot, ItemStack stack) { slots.set(slotOf(slot, selected), stack); }

    /** Each stack's inventoryTick, with the equipment slot it sits in (null for the other slots). */
    public void tick(ServerLevel level) {
        EquipmentSlot[] worn = {EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD, EquipmentSlot.OFFHAND};
        for (int i = 0; i < slots.size(); i++) {
            ItemStack stack = slots.get(i);
            EquipmentSlot slot = i == selected ? EquipmentSlot.MAINHAND : i >= INVENTORY_SIZE ? worn[i - INVENTORY_SIZE] : null;
            if (!stack.isEmpty()) stack.getItem().inventoryTick(stack, level, player, slot);
        }
    }

    @Override public int getContainerSize() { return slots.size(); }

    @Override public ItemStack getItem(int slot) { return slots.get(slot); }

    @Override public void setItem(int slot, ItemStack stack) { slots.set(slot, stack); }

    /**
     * Does nothing here; the game's inventory counts each change.
     */
    @Override public void setChanged() { }

    @Override public boolean stillValid(Player player) { return player == this.player && player.isAlive(); }

    /** Merges the stack into matching main slots, then empty ones; the stack keeps what did not fit. */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        for (int i = 0; i < INVENTORY_SIZE && !stack.isEmpty(); i++) {
            ItemStack here = slots.get(i);
            if (!here.isEmpty() && ItemStack.isSameItemSameComponents(here, stack)) {
                int move = Math.min(stack.getCount(), getMaxStackSize(here) - here.getCount());
                if (move > 0) {
                    here.grow(move);
                    stack.shrink(move);
                }
            }
        }
        for (int i = 0; i < INVENTORY_SIZE && !stack.isEmpty(); i++) {
            if (slots.get(i).isEmpty()) {
                int move = Math.min(stack.getCount(), getMaxStackSize(stack));
                slots.set(i, stack.split(move));
            }
        }
        return stack.isEmpty();
    }
}
