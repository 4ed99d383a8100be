// Stand-in for Minecraft's Orientation: only what the mod calls, from its calls.
package net.minecraft.world.level.redstone;

public final class Orientation {
}
