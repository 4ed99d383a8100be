// Stand-in for Minecraft's RandomSource: only what the mod calls, from its calls.
package net.minecraft.util;

public interface RandomSource {
}
