// Stand-in for Minecraft's ValueInput: only what the mod calls, from its calls.
package net.minecraft.world.level.storage;

public interface ValueInput {
}
