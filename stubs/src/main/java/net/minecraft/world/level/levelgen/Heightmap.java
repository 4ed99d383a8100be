// Stand-in for Minecraft's Heightmap: only what the mod calls, from its calls.
package net.minecraft.world.level.levelgen;

public class Heightmap {
    public enum Types { ; }
}
