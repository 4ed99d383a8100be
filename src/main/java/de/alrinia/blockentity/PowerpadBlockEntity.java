/*
 * An owned pad that scans the living entities in the lower half of its block every 5 ticks, with
 * the ticks staggered by position. The owner, or any player while no owner is set, gets items
 * charged from the buffer. Spectators, creative players who are not the owner and the owner's
 * tamed pets are skipped, and everything else is shocked. One shock cooldown, counted down every
 * tick, covers all targets. Energy comes in only through the capability's receive and goes out
 * only through the internal drain. Energy, owner UUID and owner name are saved.
 */
package de.alrinia.blockentity;

import de.alrinia.gadget.ChargeHelper;
import de.alrinia.registry.ModBlockEntities;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.UUIDUtil;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.EnergyStorage;
import net.minecraftforge.energy.IEnergyStorage;

/**
 * Powerpad block entity: an owned pad that charges its owner's items and shocks
 * other living entities standing on it, powered from its internal energy buffer.
 */
public class PowerpadBlockEntity extends BlockEntity {

    public static final int CAPACITY = 200_000;
    public static final int MAX_INPUT = 4_000;
    /**
     * The charge is scaled by INTERVAL for each scan, so a scan may charge up to 2000 × 5 = 10000
     * FE.
     */
    public static final int CHARGE_PER_TICK = 2_000;
    public static final int SHOCK_COST = 500;
    public static final int CREEPER_COST = 5_000;
    public static final float SHOCK_DAMAGE = 4.0F;

    /** Entities on the pad are scanned every 5 ticks. */
    private static final int INTERVAL = 5;

    /**
     * Storage is an inner class so that its receive path can call this entity's setChanged.
     */
    private final Storage energy = new Storage();
    private final LazyOptional<IEnergyStorage> energyCap = LazyOptional.of(() -> energy);

    // Ownership is stored by UUID; the name is kept for display.
    private UUID owner;
    private String ownerName = "";
    /**
     * This counts ticks left before the next shock is allowed, and it is not saved.
     */
    private int shockCooldown;

    public PowerpadBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.POWERPAD.get(), pos, state);
    }

    public void setOwner(Player player) {
        owner = player.getUUID();
        // The name is copied once here and is not refreshed later.
        ownerName = player.getGameProfile().name();
        setChanged();
    }

    public boolean isOwnerSet() {
        return owner != null;
    }

    /** Unowned pads belong to everyone. */
    public boolean isOwner(Player player) {
        // While no owner is set, every player counts as owner: all players are charged and none
        // are shocked.
        return owner == null || owner.equals(player.getUUID());
    }

    public String getOwnerName() {
        return ownerName;
    }

    public int getEnergy() {
        return energy.getEnergyStored();
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, PowerpadBlockEntity be) {
        // The cooldown counts down on every tick, before the interval check, so it measures real
        // ticks and not scans.
        if (be.shockCooldown > 0) {
            be.shockCooldown--;
        }
        // Adding the position spreads different pads' scans over different ticks, and floorMod
        // keeps the result non-negative for negative coordinates.
        if (Math.floorMod(level.getGameTime() + pos.asLong(), INTERVAL) != 0) {
            return;
        }
        ServerLevel server = (ServerLevel) level;
        // The box covers the block's footprint from its bottom face up to half its height.
        AABB box = new AABB(
                pos.getX(), pos.getY(), pos.getZ(),
                pos.getX() + 1, pos.getY() + 0.5, pos.getZ() + 1);
        for (LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class, box, LivingEntity::isAlive)) {
            if (entity instanceof Player player) {
                if (player.isSpectator()) {
                    continue;
                }
                // The owner check comes before the creative check, so an owner in creative mode is
                // still charged.
                if (be.isOwner(player)) {
                    be.chargePlayer(player);
                    continue;
                }
                // Creative players who are not the owner are neither charged nor shocked.
                if (player.isCreative()) {
                    continue;
                }
            } else if (entity instanceof OwnableEntity ownable
                    && be.owner != null && ownable.getOwnerReference() != null
                    && be.owner.equals(ownable.getOwnerReference().getUUID())) {
                continue; // the owner's tamed pets are spared
            }
            // Everything that reaches this line is shocked: mobs, survival players who are not the
            // owner, pets of other owners, and any pet while the pad has no owner.
            be.shock(server, pos, entity);
        }
    }

    private void chargePlayer(Player player) {
        // The current energy and the drain callback are handed over, so the charge takes power
        // through drain.
        if (ChargeHelper.charge(player, null, false,
                CHARGE_PER_TICK * INTERVAL, energy.getEnergyStored(), this::drain) > 0) {
            setChanged(); // only when something was actually charged
        }
    }

    /** Shared drain for the powerpad's energy store: marks the block
     *  entity dirty only when power was actually taken. */
    private int drain(int amount) {
        // The storage clamps to what it holds, so asking for 500 with 300 stored takes 300.
        int extracted = energy.drain(amount);
        if (extracted > 0) {
            setChanged();
        }
        return extracted;
    }

    /**
     * Shocks one entity with lightning damage. Creepers are instead charged by a
     * visual-only lightning bolt and keep their health.
     */
    private void shock(ServerLevel level, BlockPos pos, LivingEntity target) {
        // One cooldown is shared by all targets, so after one shock the other entities in the same
        // scan are skipped.
        if (shockCooldown > 0) {
            return;
        }
        if (target instanceof Creeper creeper) {
            // An already powered creeper, or too little energy, ends the call with no cost and no
            // cooldown.
            if (creeper.isPowered() || energy.getEnergyStored() < CREEPER_COST) {
                return;
            }
            LightningBolt bolt = EntityTypes.LIGHTNING_BOLT
                    .create(level, EntitySpawnReason.TRIGGERED);
            // create may return null, and in that case nothing is spent.
            if (bolt == null) {
                return;
            }
            bolt.setVisualOnly(true); // no fire
            // Health is saved before thunderHit and restored afterwards, and fire is cleared, so
            // the bolt only powers the creeper.
            float health = creeper.getHealth();
            creeper.thunderHit(level, bolt);    // charges it
            creeper.clearFire();
            creeper.setHealth(health); // the zap charges, it doesn't hurt
            drain(CREEPER_COST);
        } else {
            if (energy.getEnergyStored() < SHOCK_COST) {
                return;
            }
            // If hurtServer reports no damage, the early return skips both the drain and the
            // cooldown.
            if (!target.hurtServer(level, level.damageSources().lightningBolt(), SHOCK_DAMAGE)) {
                return; // not hurt — no cost, no effect
            }
            drain(SHOCK_COST);
        }
        // Ten ticks is two scan intervals, so a pad shocks at most once every other scan.
        shockCooldown = 10; // 0.5 s
        level.sendParticles(ParticleTypes.ELECTRIC_SPARK,
                target.getX(), target.getY() + target.getBbHeight() / 2,
                target.getZ(), 20, 0.3, 0.5, 0.3, 0.2);
        level.playSound(null, pos, SoundEvents.BEEHIVE_SHEAR, SoundSource.BLOCKS, 0.8F, 2.0F);
        setChanged();
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap,
            Direction side) {
        // Energy is offered on every side, including a null side.
        if (cap == ForgeCapabilities.ENERGY) {
            return energyCap.cast();
        }
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        energyCap.invalidate();
    }

    @Override
    protected void saveAdditional(ValueOutput out) {
        super.saveAdditional(out);
        out.putInt("Energy", energy.getEnergyStored());
        // With no owner the key is left out, and loading reads the missing key back as null.
        out.storeNullable("Owner", UUIDUtil.CODEC, owner);
        out.putString("OwnerName", ownerName);
    }

    @Override
    protected void loadAdditional(ValueInput in) {
        super.loadAdditional(in);
        energy.set(in.getIntOr("Energy", 0));
        owner = in.read("Owner", UUIDUtil.CODEC).orElse(null);
        ownerName = in.getStringOr("OwnerName", "");
    }

    /** Receive-only buffer: fillable by other devices, drained internally. */
    private final class Storage extends EnergyStorage {
        Storage() {
            // The extract limit of 0 means outside extraction gets nothing, and insertion is
            // capped at MAX_INPUT per call.
            super(CAPACITY, MAX_INPUT, 0);
        }

        @Override
        public int receiveEnergy(int maxReceive, boolean simulate) {
            int received = super.receiveEnergy(maxReceive, simulate);
            // Only a real, non-simulated receive that took energy marks the entity dirty.
            if (received > 0 && !simulate) {
                setChanged(); // charged by a device
            }
            return received;
        }

        int drain(int amount) {
            // The outer max turns a negative request into 0; for example, drain(-5) removes
            // nothing.
            int extracted = Math.max(0, Math.min(amount, energy));
            energy -= extracted;
            return extracted;
        }

        void set(int value) {
            energy = Math.max(0, Math.min(capacity, value));
        }
    }
}
