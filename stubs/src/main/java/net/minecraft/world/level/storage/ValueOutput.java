// Stand-in for Minecraft's ValueOutput: only what the mod calls, from its calls.
package net.minecraft.world.level.storage;

public interface ValueOutput {
}
