// Stand-in for Minecraft's MobEffects: the vanilla effects the mod names, registered in BuiltInRegistries.MOB_EFFECT.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/**
 * Registers eleven vanilla effects, each with only a category and a key and no colour or attribute
 * modifiers. So speed, slowness and weakness change no attribute here, unlike in Minecraft.
 */
public final class MobEffects {
    public static final Holder<MobEffect> FIRE_RESISTANCE = effect("fire_resistance", MobEffectCategory.BENEFICIAL);
    public static final Holder<MobEffect> GLOWING = effect("glowing", MobEffectCategory.NEUTRAL);
    public static final Holder<MobEffect> HUNGER = effect("hunger", MobEffectCategory.HARMFUL);
    public static final Holder<MobEffect> LEVITATION = effect("levitation", MobEffectCategory.HARMFUL);
    public static final Holder<MobEffect> MINING_FATIGUE = effect("mining_fatigue", MobEffectCategory.HARMFUL);
    public static final Holder<MobEffect> NAUSEA = effect("nausea", MobEffectCategory.HARMFUL);
    public static final Holder<MobEffect> NIGHT_VISION = effect("night_vision", MobEffectCategory.BENEFICIAL);
    public static final Holder<MobEffect> SLOWNESS = effect("slowness", MobEffectCategory.HARMFUL);
    public static final Holder<MobEffect> SPEED = effect("speed", MobEffectCategory.BENEFICIAL);
    public static final Holder<MobEffect> WATER_BREATHING = effect("water_breathing", MobEffectCategory.BENEFICIAL);
    public static final Holder<MobEffect> WEAKNESS = effect("weakness", MobEffectCategory.HARMFUL);

    private static Holder<MobEffect> effect(String name, MobEffectCategory category) {
        return BuiltInRegistries.MOB_EFFECT.register(Identifier.withDefaultNamespace(name),
                new MobEffect(category, "effect.minecraft." + name, false));
    }

    private MobEffects() {
    }
}
