// Stand-in for Minecraft's SpawnEggItem: only what the mod calls, from its calls.
package net.minecraft.world.item;

public class SpawnEggItem extends Item {
}
