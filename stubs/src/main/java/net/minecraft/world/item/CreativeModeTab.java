// Stand-in for Minecraft's CreativeModeTab: only what the mod calls, from its calls.
package net.minecraft.world.item;

public class CreativeModeTab {
}
