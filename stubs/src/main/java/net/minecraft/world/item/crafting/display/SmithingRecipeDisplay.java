// Stand-in for Minecraft's SmithingRecipeDisplay: template, base and addition displays to a result, from the mod's calls.
package net.minecraft.world.item.crafting.display;

public record SmithingRecipeDisplay(SlotDisplay template, SlotDisplay base, SlotDisplay addition, SlotDisplay result,
        SlotDisplay craftingStation) implements RecipeDisplay {
}
