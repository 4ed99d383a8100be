// Stand-in for Minecraft's AbstractFurnaceBlockEntity: only what the mod calls, from its calls.
package net.minecraft.world.level.block.entity;

public abstract class AbstractFurnaceBlockEntity extends BaseContainerBlockEntity {
}
