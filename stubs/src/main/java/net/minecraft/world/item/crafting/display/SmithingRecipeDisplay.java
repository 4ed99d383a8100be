// Stand-in for Minecraft's SmithingRecipeDisplay: only what the mod calls, from its calls.
package net.minecraft.world.item.crafting.display;

public record SmithingRecipeDisplay() implements RecipeDisplay {
}
