// Stand-in for Minecraft's StonecutterRecipeDisplay: only what the mod calls, from its calls.
package net.minecraft.world.item.crafting.display;

public record StonecutterRecipeDisplay() implements RecipeDisplay {
}
