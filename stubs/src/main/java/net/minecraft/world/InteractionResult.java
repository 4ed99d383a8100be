// Stand-in for Minecraft's InteractionResult: only what the mod calls, from its calls.
package net.minecraft.world;

public interface InteractionResult {
}
