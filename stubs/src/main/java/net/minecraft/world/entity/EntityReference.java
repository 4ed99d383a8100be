// Stand-in for Minecraft's EntityReference: an entity named by its UUID.
package net.minecraft.world.entity;

import java.util.UUID;

public final class EntityReference<T extends Entity> {
    private final UUID uuid;

    public EntityReference(UUID uuid) { this.uuid = uuid; }

    public UUID getUUID() { return uuid; }
}
