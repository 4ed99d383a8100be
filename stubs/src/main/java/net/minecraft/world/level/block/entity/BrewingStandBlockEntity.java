// Stand-in for Minecraft's BrewingStandBlockEntity: only what the mod calls, from its calls.
package net.minecraft.world.level.block.entity;

public class BrewingStandBlockEntity extends BaseContainerBlockEntity {
}
