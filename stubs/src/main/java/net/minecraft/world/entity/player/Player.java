// Stand-in for Minecraft's Player: only what the mod calls, from its calls.
package net.minecraft.world.entity.player;

public abstract class Player extends net.minecraft.world.entity.LivingEntity {
}
