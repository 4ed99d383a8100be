// Stand-in for Minecraft's RecipeHolder: only what the mod calls, from its calls.
package net.minecraft.world.item.crafting;

public record RecipeHolder<T extends Recipe<?>>(net.minecraft.resources.ResourceKey<Recipe<?>> id, T value) {
}
