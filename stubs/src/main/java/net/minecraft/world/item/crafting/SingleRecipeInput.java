// Stand-in for Minecraft's SingleRecipeInput: only what the mod calls, from its calls.
package net.minecraft.world.item.crafting;

public record SingleRecipeInput(net.minecraft.world.item.ItemStack item) {
}
