// Stand-in for Minecraft's Level: only what the mod calls, from its calls.
package net.minecraft.world.level;

public abstract class Level implements LevelReader {
}
