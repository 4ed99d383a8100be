// Stand-in for Minecraft's LightningBolt: a bolt that strikes the entities near it on its first tick unless visual only.
package net.minecraft.world.entity;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class LightningBolt extends Entity {
    private boolean visualOnly;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) { super(type, level); }

    public void setVisualOnly(boolean visualOnly) { this.visualOnly = visualOnly; }

    @Override
    public void tick() {
        super.tick();
        if (tickCount == 1 && !visualOnly && level() instanceof ServerLevel server) {
            // Strikes every other entity within 3 blocks, dead ones too; the game skips dead
            // entities, reaches 6 blocks higher and also sets fires.
            for (Entity e : server.getEntitiesOfClass(Entity.class, getBoundingBox().inflate(3.0), e -> e != this)) {
                e.thunderHit(server, this);
            }
        }
        if (tickCount >= 2) discard();
    }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) { }
    @Override protected void readAdditionalSaveData(ValueInput input) { }
    @Override protected void addAdditionalSaveData(ValueOutput output) { }
}
