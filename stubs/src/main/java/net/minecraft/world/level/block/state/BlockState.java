// Stand-in for Minecraft's BlockState: only what the mod calls, from its calls.
package net.minecraft.world.level.block.state;

public class BlockState {
}
