// Stand-in for Minecraft's LivingEntity: only what the mod calls, from its calls.
package net.minecraft.world.entity;

public abstract class LivingEntity extends Entity {
}
