// Stand-in for Minecraft's BaseContainerBlockEntity: only what the mod calls, from its calls.
package net.minecraft.world.level.block.entity;

public abstract class BaseContainerBlockEntity extends BlockEntity implements net.minecraft.world.Container, net.minecraft.world.MenuProvider {
}
