// Stand-in for Forge's ItemHandlerHelper: stacking inserts into handlers and giving items to players, from the mod's calls.
package net.minecraftforge.items;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ItemHandlerHelper {
    /** Fills matching stacks first, then empty slots; returns what did not fit. */
    public static ItemStack insertItemStacked(IItemHandler inventory, ItemStack stack, boolean simulate) {
        if (inventory == null || stack.isEmpty()) return stack;
        ItemStack rest = stack;
        if (stack.isStackable()) {
            for (int i = 0; i < inventory.getSlots() && !rest.isEmpty(); i++) {
                ItemStack in = inventory.getStackInSlot(i);
                if (!in.isEmpty() && ItemStack.isSameItemSameComponents(in, rest)) {
                    rest = inventory.insertItem(i, rest, simulate);
                }
            }
        }
        for (int i = 0; i < inventory.getSlots() && !rest.isEmpty(); i++) {
            if (inventory.getStackInSlot(i).isEmpty()) {
                rest = inventory.insertItem(i, rest, simulate);
            }
        }
        return rest;
    }

    /** Into the player's inventory; what does not fit is dropped at the player. */
    public static void giveItemToPlayer(Player player, ItemStack stack) {
        if (stack.isEmpty()) return;
        if (!player.getInventory().add(stack) && !stack.isEmpty()) player.drop(stack, false);
    }
}
