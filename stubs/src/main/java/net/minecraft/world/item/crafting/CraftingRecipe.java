// Stand-in for Minecraft's CraftingRecipe: only what the mod calls, from its calls.
package net.minecraft.world.item.crafting;

public interface CraftingRecipe extends Recipe<CraftingInput> {
}
