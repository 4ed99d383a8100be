// Stand-in for Minecraft's MobCategory: only what the mod calls, from its calls.
package net.minecraft.world.entity;

public enum MobCategory {
    ;
}
