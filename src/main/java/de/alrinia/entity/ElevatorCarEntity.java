/*
 * Moves a rideable car entity up and down a vertical column of ElevatorShaftBlock blocks by
 * setting its Y position directly on each server tick, with no physics or gravity. Each server
 * tick checks the block under the car. It then picks a direction from the rider's input or, with
 * no rider, from a pending callTo target. The step is capped at the call target and at the end of
 * the shaft, and the car snaps to whole heights when stopped. The client side only refreshes the
 * highest stop every 10 ticks for clientTop(). The call target is never written by the empty save
 * methods.
 */
package de.alrinia.entity;

import com.geckolib.animatable.GeoEntity;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.util.GeckoLibUtil;

import de.alrinia.block.ElevatorShaftBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

/**
 * Ein Fahrstuhl, der auf einer durchgehenden Reihe {@link ElevatorShaftBlock}
 * eines Schachts steht. Keine Physik - die Kabine bewegt sich rein
 * programmatisch ({@link #tick()}) entlang des Schachts.
 *
 * Zwei Wege, sie zu bewegen:
 *  - Ein Spieler sitzt drauf: vorwaerts/springen faehrt hoch, rueckwaerts
 *    faehrt runter.
 *  - Ohne Fahrer wird ein Aufruf ({@link #callTo}) dorthin gefahren.
 */
public class ElevatorCarEntity extends Entity implements GeoEntity {

    /** Bloecke pro Tick. */
    public static final double SPEED = 0.25;

    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);
    /** Gerufene Zielhoehe; solange gesetzt faehrt die Kabine dorthin. */
    private int callTarget = Integer.MIN_VALUE;
    /**
     * Counts server ticks in which the car actually moved; only its remainder modulo 8 matters, so
     * it is never reset.
     */
    private int soundTimer;

    public ElevatorCarEntity(EntityType<? extends ElevatorCarEntity> type, Level level) {
        super(type, level);
        // With no physics and no gravity, all vertical motion comes from tick() setting the
        // position.
        this.noPhysics = true;
        this.setNoGravity(true);
    }

    // ---- Schacht-Helfer ----

    private static boolean isShaft(BlockGetter level, BlockPos pos) {
        return level.getBlockState(pos).getBlock() instanceof ElevatorShaftBlock;
    }

    /** Jede Schachtblock-Stelle ist ein Halt. */
    private static boolean isStop(BlockGetter level, BlockPos pos) {
        return isShaft(level, pos);
    }

    /** Hoechste Haltestelle der Schachtreihe an einer Stelle. */
    public static int topStop(BlockGetter level, BlockPos base) {
        // Walks upward while the block above is a shaft block: with shafts at 65 and 66 but not
        // 67, base 64 returns 66. The base itself is not checked, so a non-shaft base returns its
        // own Y.
        BlockPos.MutableBlockPos p = base.mutable();
        while (isStop(level, p.above())) p.move(0, 1, 0);
        return p.getY();
    }

    // ---- Aufruf ----

    public void callTo(int y) {
        // Any int is accepted, and Integer.MIN_VALUE means no call. tick() drops the target when a
        // player rides, when the car reaches it, or when the shaft ends first.
        this.callTarget = y;
    }

    // ---- Bewegung ----

    /** Zuletzt bekannte hoechste Haltestelle (Client). */
    private int clientTop = Integer.MIN_VALUE;

    public int clientTop() {
        // Falls back to the car's own block Y until the client has computed a top at least once.
        return clientTop == Integer.MIN_VALUE ? this.getBlockY() : clientTop;
    }

    @Override
    public void tick() {
        super.tick();

        // The client only refreshes clientTop and returns before any movement logic.
        if (this.level().isClientSide()) {
            // Hoechste Haltestelle alle 10 Ticks neu bestimmen.
            if (this.tickCount % 10 == 1)
            clientTop = topStop(this.level(), BlockPos.containing(this.getX(), this.getY() + 0.01, this.getZ()));
            return;
        }

        // The +0.01 puts a car at 63.995 into block 64, so a car slightly below a whole height
        // still counts as standing on that block.
        BlockPos under = BlockPos.containing(this.getX(), this.getY() + 0.01, this.getZ());
        // If the block under the car is no longer a shaft block, riders are ejected and the car
        // removes itself.
        if (!isStop(this.level(), under)) {
            // Schacht abgebaut -> nichts zum Draufstehen mehr.
            this.ejectPassengers();
            this.discard();
            return;
        }

        // Wohin (0 = stehen)?
        int dir = 0;
        // A player rider always takes priority: their input sets dir and any pending call is
        // cleared.
        if (this.getFirstPassenger() instanceof ServerPlayer rider) {
            // Eingabe des Fahrers: vorwaerts/springen hoch, rueckwaerts runter.
            Input in = rider.getLastClientInput();
            // Forward or jump wins when backward is held at the same time.
            if (in.forward() || in.jump()) dir = 1;
            else if (in.backward()) dir = -1;
            callTarget = Integer.MIN_VALUE;
        } else if (callTarget != Integer.MIN_VALUE) {
            double dy = callTarget - this.getY();
            // Within 0.01 of the target, the car is set exactly onto it and the call ends. dir
            // stays 0, so this tick finishes in snapIfClose.
            if (Math.abs(dy) < 0.01) {
                this.setPos(this.getX(), callTarget, this.getZ());
                callTarget = Integer.MIN_VALUE;
            } else {
                dir = dy > 0 ? 1 : -1;
            }
        }

        if (dir == 0) {
            // Steht: evtl. sauber auf der Haltestelle einrasten.
            snapIfClose();
            return;
        }

        // One step is SPEED blocks, so moving up from 64.0 gives 64.25.
        double targetY = this.getY() + dir * SPEED;
        // Prevents overshooting a called height: climbing from 65.9 toward 66 gives 66.15, which
        // is capped to 66.
        if (callTarget != Integer.MIN_VALUE && (dir > 0 ? targetY > callTarget : targetY < callTarget)) {
            targetY = callTarget; // auf den gerufenen Block deckeln
        }

        // Naechste Position ohne Schacht (Ende oder Loch): dort stoppen.
        BlockPos next = BlockPos.containing(this.getX(), dir > 0 ? Math.ceil(targetY - 1e-6) : Math.floor(targetY), this.getZ());
        // Going up, the car looks at ceil(targetY - 1e-6), so 64.25 checks block 65 while an exact
        // 65.0 stays at 65. Going down, it looks at floor(targetY). A non-shaft block there stops
        // the car.
        if (!isStop(this.level(), next)) {
            // Blocked upward, the car returns to the bottom of its current block. Blocked
            // downward, it floors its current Y. Either way the pending call is dropped.
            targetY = dir > 0 ? under.getY() : Math.floor(this.getY());
            callTarget = Integer.MIN_VALUE;
        }

        // Only a measurable step moves the car and counts toward the sound, so a blocked car stays
        // silent.
        if (Math.abs(targetY - this.getY()) > 1.0E-4) {
            this.setPos(this.getX(), targetY, this.getZ());
            // Every 8th actual move plays the sound, which is every 2 blocks at full speed.
            if (++soundTimer % 8 == 0)
            this.level().playSound(null, this.blockPosition(), SoundEvents.CHAIN_STEP, SoundSource.BLOCKS, 0.5f, 0.7f);
        }
    }

    /** Rastet auf die naechste ganze Hoehe ein, wenn die Kabine nahe daran steht. */
    private void snapIfClose() {
        // Below 0.3 the car snaps down unconditionally. From 0.7 up it snaps up only if the block
        // above is a shaft block. In between it stays put: 64.2 becomes 64, and 64.8 becomes 65
        // only if block 65 is a shaft.
        double fraction = this.getY() - Math.floor(this.getY());
        if (fraction > 0 && fraction < 0.3) {
            this.setPos(this.getX(), Math.floor(this.getY()), this.getZ());
        } else if (fraction >= 0.7) {
            BlockPos above = BlockPos.containing(this.getX(), Math.ceil(this.getY()), this.getZ());
            if (isStop(this.level(), above)) this.setPos(this.getX(), Math.ceil(this.getY()), this.getZ());
        }
    }

    // ---- Einstieg ----

    @Override
    public InteractionResult interact(Player player, InteractionHand hand, Vec3 loc) {
        // Sneaking players and an occupied car pass the interaction on.
        if (player.isSecondaryUseActive() || this.isVehicle()) return InteractionResult.PASS;
        // Mounting happens only on the server. SUCCESS is returned on both sides, even when
        // startRiding fails, and the controls hint appears only after a successful mount.
        if (!this.level().isClientSide() && player.startRiding(this)) {
            player.sendOverlayMessage(Component.translatable("message.alrinia.elevator.controls"));
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    protected boolean canAddPassenger(Entity passenger) {
        // Limits the car to a single passenger.
        return this.getPassengers().isEmpty();
    }

    @Override
    public Vec3 getDismountLocationForPassenger(LivingEntity passenger) {
        // Places the dismounting passenger on top of the car, 0.01 above its bounding box.
        return new Vec3(this.getX(), this.getY() + this.getBbHeight() + 0.01, this.getZ());
    }

    @Override
    public boolean canBeCollidedWith(Entity other) {
        return true;
    }

    @Override
    public boolean isPickable() {
        // Pickable while not removed, so players can target it for interact().
        return !this.isRemoved();
    }

    @Override
    public boolean isPushable() {
        return false; // die Kabine wird nicht geschoben
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // The car ignores all damage.
        return false;
    }

    @Override
    public boolean shouldRenderAtSqrDistance(double distance) {
        // Rendered only within 96 blocks.
        return distance < 96.0 * 96.0;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    @Override
    protected void readAdditionalSaveData(ValueInput in) {}

    @Override
    protected void addAdditionalSaveData(ValueOutput out) {}

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {}

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return this.geoCache; }
}
