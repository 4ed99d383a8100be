// Stand-in for Minecraft's DamageSource: a damage kind and the entity causing it, from the mod's calls.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final String msgId;
    private final Entity causingEntity;

    public DamageSource(String msgId, Entity causingEntity) {
        this.msgId = msgId;
        this.causingEntity = causingEntity;
    }

    /** The entity that caused the damage, or null. */
    public Entity getEntity() { return causingEntity; }
}
