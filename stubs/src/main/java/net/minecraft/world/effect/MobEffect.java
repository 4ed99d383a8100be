// Stand-in for Minecraft's MobEffect: a category, a translation key and whether it acts at once, from the mod's calls.
package net.minecraft.world.effect;

public class MobEffect {
    private final MobEffectCategory category;
    private final String descriptionId;
    private final boolean instantaneous;

    public MobEffect(MobEffectCategory category, String descriptionId, boolean instantaneous) {
        this.category = category;
        this.descriptionId = descriptionId;
        this.instantaneous = instantaneous;
    }

    public MobEffectCategory getCategory() { return category; }

    public String getDescriptionId() { return descriptionId; }

    public boolean isInstantaneous() { return instantaneous; }
}
