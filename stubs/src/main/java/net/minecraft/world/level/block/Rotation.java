// Stand-in for Minecraft's Rotation: only what the mod calls, from its calls.
package net.minecraft.world.level.block;

public enum Rotation {
    ;
}
