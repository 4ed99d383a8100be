// Stand-in for Minecraft's FurnaceRecipeDisplay: only what the mod calls, from its calls.
package net.minecraft.world.item.crafting.display;

public record FurnaceRecipeDisplay() implements RecipeDisplay {
}
