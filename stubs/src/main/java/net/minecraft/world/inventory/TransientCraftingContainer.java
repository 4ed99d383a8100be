// Stand-in for Minecraft's TransientCraftingContainer: only what the mod calls, from its calls.
package net.minecraft.world.inventory;

public class TransientCraftingContainer implements net.minecraft.world.Container {
}
