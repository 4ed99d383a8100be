// Stand-in for Minecraft's DoubleHighBlockItem: only what the mod calls, from its calls.
package net.minecraft.world.item;

public class DoubleHighBlockItem extends BlockItem {
}
