// Stand-in for Minecraft's SoundType: only what the mod calls, from its calls.
package net.minecraft.world.level.block;

public class SoundType {
}
