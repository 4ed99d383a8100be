// Stand-in for Minecraft's Creeper: only what the mod calls, from its calls.
package net.minecraft.world.entity.monster;

public class Creeper extends net.minecraft.world.entity.LivingEntity {
}
