// Stand-in for Minecraft's SmeltingRecipe: one input item to a result, with experience and cooking time, from the mod's calls.
package net.minecraft.world.item.crafting;

import java.util.List;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.display.FurnaceRecipeDisplay;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.item.crafting.display.SlotDisplay;
import net.minecraft.world.level.Level;

public class SmeltingRecipe implements Recipe<SingleRecipeInput> {
    /**
     * One exact item, where Minecraft's smelting ingredient can accept several items or a tag.
     */
    private final Item ingredient;
    private final ItemStack result;
    private final float experience;
    private final int cookingTime;

    public SmeltingRecipe(Item ingredient, ItemStack result, float experience, int cookingTime) {
        this.ingredient = ingredient;
        this.result = result;
        this.experience = experience;
        this.cookingTime = cookingTime;
    }

    @Override
    public boolean matches(SingleRecipeInput input, Level level) { return input.item().is(ingredient); }

    @Override
    public ItemStack assemble(SingleRecipeInput input) { return result.copy(); }

    @Override
    public RecipeType<SmeltingRecipe> getType() { return RecipeType.SMELTING; }

    @Override
    public List<RecipeDisplay> display() {
        // Unlike Minecraft's furnace display, this one carries no fuel slot, cooking time or
        // experience.
        return List.of(new FurnaceRecipeDisplay(new SlotDisplay.ItemStackSlotDisplay(new ItemStack(ingredient)),
                new SlotDisplay.ItemStackSlotDisplay(result), new SlotDisplay.ItemStackSlotDisplay(new ItemStack(Items.FURNACE))));
    }

    public float experience() { return experience; }

    public int cookingTime() { return cookingTime; }
}
