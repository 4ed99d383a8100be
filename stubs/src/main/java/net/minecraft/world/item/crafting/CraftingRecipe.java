// Stand-in for Minecraft's CraftingRecipe: a recipe over a crafting grid that may leave remainders, from the mod's calls.
package net.minecraft.world.item.crafting;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;

public interface CraftingRecipe extends Recipe<CraftingInput> {
    @Override
    default RecipeType<CraftingRecipe> getType() { return RecipeType.CRAFTING; }

    /** Per grid slot, what stays behind: the item's crafting remainder, else empty. */
    default NonNullList<ItemStack> getRemainingItems(CraftingInput input) {
        NonNullList<ItemStack> remaining = NonNullList.withSize(input.size(), ItemStack.EMPTY);
        for (int i = 0; i < input.size(); i++) {
            ItemStackTemplate remainder = input.getItem(i).getItem().getCraftingRemainder();
            if (!input.getItem(i).isEmpty() && remainder != null) {
                remaining.set(i, remainder.create());
            }
        }
        return remaining;
    }
}
