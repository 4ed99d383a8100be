// Stand-in for Minecraft's Entity: position, motion, size, level and passengers in fields, from the mod's calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Holds position, motion, rotation, fire time and riders in plain fields. Unlike Minecraft's
 * Entity, it applies no motion, collision or gravity, so deltaMovement and noGravity are only
 * stored.
 */
public abstract class Entity {
    private final EntityType<?> type;
    private Level level;
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private double xo, yo, zo;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float xRot, yRot;
    private boolean removed;
    private boolean noGravity;
    private boolean onGround;
    private boolean shiftKeyDown;
    private boolean sprinting;
    private int remainingFireTicks;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;
    public boolean noPhysics;
    public boolean needsSync;
    public int tickCount;
    public double fallDistance;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        // Only the subclass's entries are defined, while Minecraft's Entity first defines its own
        // shared flags, air supply and name entries.
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        this.entityData = builder.build();
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);

    protected abstract void readAdditionalSaveData(ValueInput input);

    protected abstract void addAdditionalSaveData(ValueOutput output);

    public EntityType<?> getType() { return type; }

    public Level level() { return level; }

    public void setLevel(Level level) { this.level = level; }

    public UUID getUUID() { return uuid; }

    public void setUUID(UUID uuid) { this.uuid = uuid; }

    public RandomSource getRandom() { return random; }

    /** One game tick: keeps the last position and counts the tick. */
    public void tick() {
        // None of Minecraft's fire, fluid or fall handling runs here, so remainingFireTicks never
        // counts down.
        xo = x; yo = y; zo = z;
        tickCount++;
    }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }

    public int getBlockY() { return (int) Math.floor(y); }

    public Vec3 position() { return new Vec3(x, y, z); }

    /** The position between the last tick's and this one's. */
    public Vec3 getPosition(float partialTick) {
        return new Vec3(xo + (x - xo) * partialTick, yo + (y - yo) * partialTick, zo + (z - zo) * partialTick);
    }

    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setPos(Vec3 pos) { setPos(pos.x, pos.y, pos.z); }

    public Vec3 getDeltaMovement() { return deltaMovement; }

    public void setDeltaMovement(Vec3 motion) { this.deltaMovement = motion; }

    public void setDeltaMovement(double dx, double dy, double dz) { setDeltaMovement(new Vec3(dx, dy, dz)); }

    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }

    /** The unit vector the entity looks along, from its pitch and yaw in degrees. */
    public Vec3 getLookAngle() {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public float getBbWidth() { return type.getWidth(); }

    public float getBbHeight() { return type.getHeight(); }

    public AABB getBoundingBox() {
        double w = getBbWidth() / 2.0;
        return new AABB(x - w, y, z - w, x + w, y + getBbHeight(), z + w);
    }

    public float getEyeHeight() { return getBbHeight() * 0.85f; }

    public double getEyeY() { return y + getEyeHeight(); }

    public Vec3 getEyePosition() { return new Vec3(x, getEyeY(), z); }

    public boolean onGround() { return onGround; }

    public void setOnGround(boolean onGround) { this.onGround = onGround; }

    public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }

    public boolean isShiftKeyDown() { return shiftKeyDown; }

    public void setShiftKeyDown(boolean down) { this.shiftKeyDown = down; }

    public boolean isSprinting() { return sprinting; }

    public void setSprinting(boolean sprinting) { this.sprinting = sprinting; }

    public void resetFallDistance() { fallDistance = 0; }

    /** True when the fluid at eye height is in the tag. */
    public boolean isEyeInFluid(TagKey<Fluid> tag) {
        return level.getFluidState(BlockPos.containing(x, getEyeY(), z)).is(tag);
    }

    /**
     * Checks only the block at the feet, while Minecraft tracks each tick whether the bounding box
     * touches water.
     */
    public boolean isInWater() {
        return level.getFluidState(blockPosition()).is(net.minecraft.tags.FluidTags.WATER);
    }

    public boolean fireImmune() { return type.fireImmune(); }

    public void igniteForSeconds(float seconds) { remainingFireTicks = Math.max(remainingFireTicks, (int) (seconds * 20)); }

    public void clearFire() { remainingFireTicks = 0; }

    public boolean isAlive() { return !removed; }

    public boolean isRemoved() { return removed; }

    public void discard() {
        removed = true;
        ejectPassengers();
        stopRiding();
    }

    /**
     * Returns false and deals no damage, while Minecraft's Entity leaves this abstract.
     */
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) { return false; }

    /** Struck by lightning: set on fire. */
    public void thunderHit(ServerLevel level, LightningBolt bolt) { igniteForSeconds(8.0f); }

    public InteractionResult interact(Player player, InteractionHand hand, Vec3 location) { return InteractionResult.PASS; }

    public boolean canBeCollidedWith(Entity other) { return false; }

    public boolean isPickable() { return false; }

    public boolean isPushable() { return false; }

    /**
     * Uses a fixed 64-block range, while Minecraft scales the range with the bounding box size and
     * the view scale.
     */
    public boolean shouldRenderAtSqrDistance(double distance) { return distance < 64.0 * 64.0; }

    public boolean shouldBeSaved() { return !removed && type.canSerialize(); }

    // --- riding ---

    public boolean isPassenger() { return vehicle != null; }

    public boolean isVehicle() { return !passengers.isEmpty(); }

    public List<Entity> getPassengers() { return List.copyOf(passengers); }

    public Entity getFirstPassenger() { return passengers.isEmpty() ? null : passengers.get(0); }

    protected boolean canAddPassenger(Entity passenger) { return passengers.isEmpty(); }

    /** Mounts the vehicle when it takes this entity as a passenger. */
    public boolean startRiding(Entity vehicle) {
        // Unlike Minecraft's, nothing refuses a vehicle that already rides this entity through a
        // chain of riders.
        if (vehicle == this || this.vehicle == vehicle || !vehicle.canAddPassenger(this)) return false;
        stopRiding();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        return true;
    }

    public void stopRiding() {
        if (vehicle == null) return;
        Entity old = vehicle;
        vehicle = null;
        old.passengers.remove(this);
        if (this instanceof LivingEntity living) {
            Vec3 at = old.getDismountLocationForPassenger(living);
            setPos(at.x, at.y, at.z);
        }
    }

    /** Puts the passenger on top of this vehicle, as each tick does after the passenger's own. */
    public void positionRider(Entity passenger) { passenger.setPos(x, y + getBbHeight(), z); }

    public void ejectPassengers() {
        for (Entity p : List.copyOf(passengers)) p.stopRiding();
    }

    public Vec3 getDismountLocationForPassenger(LivingEntity passenger) { return new Vec3(x, y + getBbHeight(), z); }
}
