// Stand-in for Minecraft's BlockEntityType: only what the mod calls, from its calls.
package net.minecraft.world.level.block.entity;

public class BlockEntityType<T extends BlockEntity> {
}
