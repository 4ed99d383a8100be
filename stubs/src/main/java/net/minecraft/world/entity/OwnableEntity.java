// Stand-in for Minecraft's OwnableEntity: only what the mod calls, from its calls.
package net.minecraft.world.entity;

public interface OwnableEntity {
}
