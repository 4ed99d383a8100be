// Stand-in for Minecraft's Inventory: only what the mod calls, from its calls.
package net.minecraft.world.entity.player;

public class Inventory implements net.minecraft.world.Container {
}
