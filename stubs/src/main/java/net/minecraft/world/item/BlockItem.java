// Stand-in for Minecraft's BlockItem: only what the mod calls, from its calls.
package net.minecraft.world.item;

public class BlockItem extends Item {
}
