// Stand-in for Minecraft's ShapedCraftingRecipeDisplay: only what the mod calls, from its calls.
package net.minecraft.world.item.crafting.display;

public record ShapedCraftingRecipeDisplay() implements RecipeDisplay {
}
