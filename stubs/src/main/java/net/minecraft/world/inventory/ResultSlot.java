// Stand-in for Minecraft's ResultSlot: only what the mod calls, from its calls.
package net.minecraft.world.inventory;

public class ResultSlot extends Slot {
}
