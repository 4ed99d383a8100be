// Stand-in for Minecraft's MobEffectInstance: only what the mod calls, from its calls.
package net.minecraft.world.effect;

public class MobEffectInstance {
}
