// Stand-in for Minecraft's EntityTypes: only what the mod calls, from its calls.
package net.minecraft.world.entity;

public class EntityTypes {
}
