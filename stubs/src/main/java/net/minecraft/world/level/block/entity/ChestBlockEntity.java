// Stand-in for Minecraft's ChestBlockEntity: only what the mod calls, from its calls.
package net.minecraft.world.level.block.entity;

public class ChestBlockEntity extends BaseContainerBlockEntity {
}
