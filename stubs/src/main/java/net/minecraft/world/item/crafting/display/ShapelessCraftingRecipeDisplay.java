// Stand-in for Minecraft's ShapelessCraftingRecipeDisplay: only what the mod calls, from its calls.
package net.minecraft.world.item.crafting.display;

public record ShapelessCraftingRecipeDisplay() implements RecipeDisplay {
}
