// Stand-in for Minecraft's ShapelessRecipe: its ingredients anywhere in the grid, each used once, nothing else.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.item.crafting.display.ShapelessCraftingRecipeDisplay;
import net.minecraft.world.item.crafting.display.SlotDisplay;
import net.minecraft.world.level.Level;

public class ShapelessRecipe implements CraftingRecipe {
    /**
     * Single exact items here, where Minecraft's shapeless ingredients can each accept several
     * items or a tag.
     */
    private final List<Item> ingredients;
    private final ItemStack result;

    public ShapelessRecipe(List<Item> ingredients, ItemStack result) {
        this.ingredients = List.copyOf(ingredients);
        this.result = result;
    }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        List<Item> left = new ArrayList<>(ingredients);
        for (int i = 0; i < input.size(); i++) {
            ItemStack stack = input.getItem(i);
            if (!stack.isEmpty() && !left.remove(stack.getItem())) return false;
        }
        return left.isEmpty();
    }

    @Override
    public ItemStack assemble(CraftingInput input) { return result.copy(); }

    @Override
    public List<RecipeDisplay> display() {
        List<SlotDisplay> shown = new ArrayList<>();
        for (Item item : ingredients) shown.add(new SlotDisplay.ItemStackSlotDisplay(new ItemStack(item)));
        return List.of(new ShapelessCraftingRecipeDisplay(shown, new SlotDisplay.ItemStackSlotDisplay(result),
                new SlotDisplay.ItemStackSlotDisplay(new ItemStack(Items.CRAFTING_TABLE))));
    }
}
