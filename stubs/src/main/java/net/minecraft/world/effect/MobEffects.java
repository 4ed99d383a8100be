// Stand-in for Minecraft's MobEffects: only what the mod calls, from its calls.
package net.minecraft.world.effect;

public final class MobEffects {
}
