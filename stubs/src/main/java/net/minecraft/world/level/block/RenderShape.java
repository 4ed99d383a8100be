// Stand-in for Minecraft's RenderShape: only what the mod calls, from its calls.
package net.minecraft.world.level.block;

public enum RenderShape {
    ;
}
