// Stand-in for Minecraft's Projectile: only what the mod calls, from its calls.
package net.minecraft.world.entity.projectile;

public abstract class Projectile extends net.minecraft.world.entity.Entity {
}
