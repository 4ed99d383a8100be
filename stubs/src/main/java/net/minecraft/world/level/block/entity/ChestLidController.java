// Stand-in for Minecraft's ChestLidController: only what the mod calls, from its calls.
package net.minecraft.world.level.block.entity;

public class ChestLidController {
}
