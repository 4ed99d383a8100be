// Stand-in for Minecraft's SlotDisplayContext: only what the mod calls, from its calls.
package net.minecraft.world.item.crafting.display;

public class SlotDisplayContext {
}
