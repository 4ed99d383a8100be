// Stand-in for Minecraft's ResultSlot: the crafting output slot; taking from it uses up the grid, from the mod's calls.
package net.minecraft.world.inventory;

import java.util.List;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;

public class ResultSlot extends Slot {
    private final TransientCraftingContainer craftSlots;

    public ResultSlot(Player player, TransientCraftingContainer craftSlots, Container container, int slot, int x, int y) {
        super(container, slot, x, y);
        this.craftSlots = craftSlots;
    }

    @Override
    public boolean mayPlace(ItemStack stack) { return false; }

    /** Takes one of each grid ingredient and leaves the recipe's remainders in their place. */
    @Override
    public void onTake(Player player, ItemStack stack) {
        stack.getItem().onCraftedBy(stack, player);
        List<ItemStack> remaining = null;
        if (container instanceof ResultContainer result && result.getRecipeUsed() != null) {
            CraftingRecipe recipe = result.getRecipeUsed().value();
            remaining = recipe.getRemainingItems(craftSlots.asCraftInput());
        }
        for (int i = 0; i < craftSlots.getContainerSize(); i++) {
            if (!craftSlots.getItem(i).isEmpty()) {
                craftSlots.removeItem(i, 1);
            }
            ItemStack rest = remaining == null || i >= remaining.size() ? ItemStack.EMPTY : remaining.get(i);
            if (!rest.isEmpty()) {
                // Unlike Minecraft, which grows a grid stack that matches the remainder, a
                // remainder here never merges into a filled slot; it goes to the player's
                // inventory or is dropped.
                if (craftSlots.getItem(i).isEmpty()) {
                    craftSlots.setItem(i, rest);
                } else if (!player.getInventory().add(rest)) {
                    player.drop(rest, false);
                }
            }
        }
        setChanged();
    }
}
