// Stand-in for Minecraft's MobEffectCategory: only what the mod calls, from its calls.
package net.minecraft.world.effect;

public enum MobEffectCategory {
    ;
}
