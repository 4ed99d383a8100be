// Stand-in for Minecraft's RecipeDisplay: only what the mod calls, from its calls.
package net.minecraft.world.item.crafting.display;

public interface RecipeDisplay {
}
