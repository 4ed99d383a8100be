// Stand-in for Minecraft's ResultContainer: one result slot plus the recipe that made it, from the mod's calls.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;

public class ResultContainer implements Container {
    private ItemStack result = ItemStack.EMPTY;
    private RecipeHolder<CraftingRecipe> recipeUsed;

    public void setRecipeUsed(RecipeHolder<CraftingRecipe> recipe) { this.recipeUsed = recipe; }

    public RecipeHolder<CraftingRecipe> getRecipeUsed() { return recipeUsed; }

    @Override
    public int getContainerSize() { return 1; }

    @Override
    public ItemStack getItem(int slot) { return result; }

    @Override
    public void setItem(int slot, ItemStack stack) { this.result = stack; }

    /** The result is taken whole. */
    @Override
    public ItemStack removeItem(int slot, int amount) {
        ItemStack taken = result;
        result = ItemStack.EMPTY;
        return taken;
    }

    @Override
    public void setChanged() {
    }

    @Override
    public boolean stillValid(Player player) { return true; }
}
