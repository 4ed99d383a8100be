// Stand-in for Minecraft's ChunkPos: only what the mod calls, from its calls.
package net.minecraft.world.level;

public record ChunkPos(int x, int z) {
}
