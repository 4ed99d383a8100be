// Stand-in for Minecraft's SmeltingRecipe: only what the mod calls, from its calls.
package net.minecraft.world.item.crafting;

public class SmeltingRecipe implements Recipe<SingleRecipeInput> {
}
