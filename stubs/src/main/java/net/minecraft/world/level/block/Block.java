// Stand-in for Minecraft's Block: only what the mod calls, from its calls.
package net.minecraft.world.level.block;

public class Block extends net.minecraft.world.level.block.state.BlockBehaviour {
}
