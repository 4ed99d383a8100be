// Stand-in for Minecraft's Slot: only what the mod calls, from its calls.
package net.minecraft.world.inventory;

public class Slot {
}
