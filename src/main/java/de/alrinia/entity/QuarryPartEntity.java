/*
 * A display-only entity whose kind, length and active flag travel to clients as synced entity
 * data. On the server it counts ticks and discards itself once keepAlive() has not been called for
 * more than 60 ticks. It is never saved, cannot be picked, pushed or damaged, and has no physics
 * or gravity. As a result, a part exists only while server code keeps refreshing it.
 */
package de.alrinia.entity;

import com.geckolib.animatable.GeoEntity;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.util.GeckoLibUtil;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Reine Anzeige-Entity fuer Quarry-Teile. Art, Laenge und Aktiv-Zustand
 * werden zum Client synchronisiert; ohne regelmaessiges {@link #keepAlive()}
 * entfernt sich das Teil selbst.
 */
public class QuarryPartEntity extends Entity implements GeoEntity {

    /**
     * Synced kind number; this class only stores it.
     */
    public static final EntityDataAccessor<Integer> KIND =
            SynchedEntityData.defineId(QuarryPartEntity.class, EntityDataSerializers.INT);
    public static final EntityDataAccessor<Float> LENGTH =
            SynchedEntityData.defineId(QuarryPartEntity.class, EntityDataSerializers.FLOAT);
    public static final EntityDataAccessor<Boolean> ACTIVE =
            SynchedEntityData.defineId(QuarryPartEntity.class, EntityDataSerializers.BOOLEAN);

    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Server ticks since the last keepAlive().
     */
    private int unattended;

    public QuarryPartEntity(EntityType<? extends QuarryPartEntity> type, Level level) {
        super(type, level);
        this.noPhysics = true;
        this.setNoGravity(true);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        // A new part is kind 0, length 1 and inactive until setup() changes it.
        builder.define(KIND, 0);
        builder.define(LENGTH, 1f);
        builder.define(ACTIVE, false);
    }

    public int kind() { return this.entityData.get(KIND); }
    public float length() { return this.entityData.get(LENGTH); }
    public boolean active() { return this.entityData.get(ACTIVE); }

    /** Schreibt die Sync-Daten nur bei Aenderung. */
    public void setup(int kind, float length, boolean active) {
        // Each value is written only when it differs. For length, differences up to 0.01 count as
        // equal, so setting 2.005 over a stored 2.0 keeps 2.0.
        if (kind() != kind) this.entityData.set(KIND, kind);
        if (Math.abs(length() - length) > 0.01f) this.entityData.set(LENGTH, length);
        if (active() != active) this.entityData.set(ACTIVE, active);
    }

    /** Ohne Aufruf wird das Teil nach 60 Ticks entfernt. */
    public void keepAlive() { this.unattended = 0; }

    @Override
    public void tick() {
        super.tick();
        if (this.level().isClientSide()) return;
        // The counter starts at 0, so without keepAlive() the part is discarded on the 61st server
        // tick. Clients never count.
        if (++unattended > 60) this.discard();
    }

    @Override
    public boolean shouldRenderAtSqrDistance(double distance) {
        // Rendered within 160 blocks.
        return distance < 160 * 160.0;
    }

    @Override
    public boolean shouldBeSaved() { return false; }

    /**
     * Players cannot target it.
     */
    @Override
    public boolean isPickable() { return false; }

    @Override
    public boolean isPushable() { return false; }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) { return false; }

    @Override
    protected void readAdditionalSaveData(ValueInput in) {}

    @Override
    protected void addAdditionalSaveData(ValueOutput out) {}

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {}

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return this.geoCache; }
}
