// Stand-in for Minecraft's StonecutterRecipeDisplay: one input display to a result, from the mod's calls.
package net.minecraft.world.item.crafting.display;

public record StonecutterRecipeDisplay(SlotDisplay input, SlotDisplay result, SlotDisplay craftingStation)
        implements RecipeDisplay {
}
