// Stand-in for Minecraft's CraftingInput: only what the mod calls, from its calls.
package net.minecraft.world.item.crafting;

public class CraftingInput {
}
