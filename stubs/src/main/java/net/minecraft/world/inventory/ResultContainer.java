// Stand-in for Minecraft's ResultContainer: only what the mod calls, from its calls.
package net.minecraft.world.inventory;

public class ResultContainer implements net.minecraft.world.Container {
}
