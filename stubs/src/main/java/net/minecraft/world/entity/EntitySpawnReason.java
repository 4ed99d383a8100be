// Stand-in for Minecraft's EntitySpawnReason: only what the mod calls, from its calls.
package net.minecraft.world.entity;

public enum EntitySpawnReason {
    ;
}
