// Stand-in for Minecraft's DropExperienceBlock: only what the mod calls, from its calls.
package net.minecraft.world.level.block;

public class DropExperienceBlock extends Block {
}
