// Stand-in for Minecraft's EntityBlock: only what the mod calls, from its calls.
package net.minecraft.world.level.block;

public interface EntityBlock {
}
