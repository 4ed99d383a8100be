// Stand-in for Minecraft's BlockEntity: only what the mod calls, from its calls.
package net.minecraft.world.level.block.entity;

public abstract class BlockEntity {
}
