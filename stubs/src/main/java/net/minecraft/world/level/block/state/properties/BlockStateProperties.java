// Stand-in for Minecraft's BlockStateProperties: only what the mod calls, from its calls.
package net.minecraft.world.level.block.state.properties;

public class BlockStateProperties {
}
