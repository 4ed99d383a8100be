// Stand-in for Minecraft's GlobalPos: only what the mod calls, from its calls.
package net.minecraft.core;

public record GlobalPos(net.minecraft.resources.ResourceKey<net.minecraft.world.level.Level> dimension, BlockPos pos) {
}
