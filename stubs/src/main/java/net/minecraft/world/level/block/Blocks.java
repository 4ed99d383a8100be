// Stand-in for Minecraft's Blocks: only what the mod calls, from its calls.
package net.minecraft.world.level.block;

public class Blocks {
}
