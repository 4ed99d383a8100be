// Stand-in for Minecraft's AbstractArrow: only what the mod calls, from its calls.
package net.minecraft.world.entity.projectile.arrow;

public abstract class AbstractArrow extends net.minecraft.world.entity.projectile.Projectile {
}
