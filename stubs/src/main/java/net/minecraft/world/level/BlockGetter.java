// Stand-in for Minecraft's BlockGetter: only what the mod calls, from its calls.
package net.minecraft.world.level;

public interface BlockGetter {
}
