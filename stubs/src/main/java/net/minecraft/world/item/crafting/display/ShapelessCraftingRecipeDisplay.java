// Stand-in for Minecraft's ShapelessCraftingRecipeDisplay: ingredient displays in any order, from the mod's calls.
package net.minecraft.world.item.crafting.display;

import java.util.List;

public record ShapelessCraftingRecipeDisplay(List<SlotDisplay> ingredients, SlotDisplay result,
        SlotDisplay craftingStation) implements RecipeDisplay {
}
