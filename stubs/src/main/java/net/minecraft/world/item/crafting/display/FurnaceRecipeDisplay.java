// Stand-in for Minecraft's FurnaceRecipeDisplay: one ingredient display to a result, from the mod's calls.
package net.minecraft.world.item.crafting.display;

public record FurnaceRecipeDisplay(SlotDisplay ingredient, SlotDisplay result, SlotDisplay craftingStation)
        implements RecipeDisplay {
}
