// Stand-in for Minecraft's vanilla entity types the mod names.
package net.minecraft.world.entity;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;

public class EntityTypes {
    public static final EntityType<LightningBolt> LIGHTNING_BOLT =
            EntityType.Builder.<LightningBolt>of(LightningBolt::new, MobCategory.MISC).sized(0.0f, 0.0f).noSave()
            .build(ResourceKey.create(Registries.ENTITY_TYPE, Identifier.withDefaultNamespace("lightning_bolt")));
    public static final EntityType<net.minecraft.world.entity.item.ItemEntity> ITEM = EntityType.Builder
            .<net.minecraft.world.entity.item.ItemEntity>of(net.minecraft.world.entity.item.ItemEntity::new, MobCategory.MISC)
            .sized(0.25f, 0.25f).build(ResourceKey.create(Registries.ENTITY_TYPE, Identifier.withDefaultNamespace("item")));
    public static final EntityType<ExperienceOrb> EXPERIENCE_ORB = EntityType.Builder.<ExperienceOrb>of(ExperienceOrb::new, MobCategory.MISC)
            .sized(0.5f, 0.5f).build(ResourceKey.create(Registries.ENTITY_TYPE, Identifier.withDefaultNamespace("experience_orb")));
    /** Players are made by the host, never by this type's factory. */
    public static final EntityType<Player> PLAYER = EntityType.Builder.<Player>of((type, level) -> {
        // Asking this type to create throws here, while the game's player type gives null. This
        // stub also leaves off the game's noSave and noSummon, so canSerialize is true.
        throw new UnsupportedOperationException("stand-in");
    }, MobCategory.MISC).sized(0.6f, 1.8f).build(ResourceKey.create(Registries.ENTITY_TYPE, Identifier.withDefaultNamespace("player")));
}
