// Stand-in for Minecraft's LiquidBlock: only what the mod calls, from its calls.
package net.minecraft.world.level.block;

public class LiquidBlock extends Block {
}
