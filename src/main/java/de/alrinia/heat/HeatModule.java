package de.alrinia.heat;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

/**
 * Hitzemodul: heizt sich im Betrieb auf und kuehlt sonst ab. Ab
 * {@link #BURN_HEAT} nehmen ungeschuetzte Lebewesen im Umkreis Schaden, ab
 * der doppelten Schwelle geraten sie in Brand, ab {@link #ITEM_BURN_HEAT}
 * verbrennen herumliegende Gegenstaende. In einem isolierten Raum heizt es
 * schneller, kuehlt langsamer ab und richtet keinen Schaden an.
 */
public final class HeatModule {

    /** Maximale Hitze. */
    public static final int MAX_HEAT = 1000;

    /** Ab dieser Hitze wird geschadet. */
    public static final int BURN_HEAT = 300;

    /** Ab dieser Hitze verbrennen auch herumliegende Gegenstaende. */
    public static final int ITEM_BURN_HEAT = 500;

    /** Radius in Blocks um das Modul, in dem es schadet. */
    public static final int BURN_RADIUS = 3;

    /** Die Raumpruefung laeuft nur alle 40 Ticks. */
    private static final int CHECK_INTERVAL = 40;

    private int heat;
    private boolean insulated;
    private int coolTimer;

    public int heat() {
        return heat;
    }

    public boolean insulated() {
        return insulated;
    }

    public void setHeat(int value) {
        // The value is clamped to 0 to MAX_HEAT, so negative input reads as 0.
        heat = Math.max(0, Math.min(MAX_HEAT, value));
    }

    /**
     * Arbeitsgeschwindigkeit aus der Hitze: linear von 0,25 ohne Hitze bis
     * 2,0 bei maximaler Hitze.
     */
    public float speedFactor() {
        // For example, a heat of 500 gives 0.25 + 0.875 = 1.125.
        return 0.25f + 1.75f * heat / MAX_HEAT;
    }

    /**
     * Ein Tick des Moduls: im Betrieb steigt die Hitze, sonst faellt sie.
     * Gibt {@code true} zurueck, wenn sich die Hitze geaendert hat.
     */
    public boolean tick(ServerLevel level, BlockPos modulePos, boolean stillRunning) {
        long gt = level.getGameTime();
        // Adding the packed position staggers the room check, so modules in different places do
        // not all scan on the same tick. floorMod keeps a negative sum in the range 0 to 39. The
        // last result holds between checks, and until the first check the room counts as not
        // insulated.
        if (Math.floorMod(gt + modulePos.asLong(), CHECK_INTERVAL) == 0) {
            insulated = RoomCheck.isInsulated(level, modulePos);
        }

        int before = heat;
        // Heating from 0 to MAX_HEAT takes 500 ticks in the open and 334 ticks in an insulated
        // room.
        if (stillRunning) {
            // Im isolierten Raum heizt es schneller auf.
            heat = Math.min(MAX_HEAT, heat + (insulated ? 3 : 2));
        } else if (insulated) {
            // Im isolierten Raum kuehlt es nur alle 10 Ticks um einen Grad ab.
            if (++coolTimer >= 10) {
                coolTimer = 0;
                heat = Math.max(0, heat - 1);
            }
        } else {
            heat = Math.max(0, heat - 1);
        }

        // Kein Schaden, solange der Raum isoliert ist; sonst einmal pro Sekunde.
        if (!insulated && heat >= BURN_HEAT && (gt % 20) == 0) {
            // The world time decides the tick, so every hot module burns on the same tick.
            burn(level, modulePos);
        }
        return heat != before;
    }

    private void burn(ServerLevel level, BlockPos pos) {
        // The box starts as the module's block and is widened by 3 on each side, giving a 7x7x7
        // cube.
        AABB area = new AABB(pos).inflate(BURN_RADIUS);

        // Damage grows with heat: 300 heat gives 2.2 and 1000 heat gives 5.
        float amount = 1f + heat / 250f;
        for (LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class, area)) {
            if (entity.fireImmune() || entity.hasEffect(MobEffects.FIRE_RESISTANCE)) continue;
            if (entity instanceof Player player
                    && (player.isCreative() || player.isSpectator())) {
                continue;
            }
            entity.hurtServer(level, level.damageSources().hotFloor(), amount);
            // This needs a heat of 600 or more.
            if (heat >= 2 * BURN_HEAT) {
                entity.igniteForSeconds(2f);
            }
        }

        if (heat >= ITEM_BURN_HEAT) {
            for (ItemEntity itemEntity : level.getEntitiesOfClass(ItemEntity.class, area)) {
                // damage_resistant markiert Gegenstaende, die Hitze aushalten
                // (etwa Netherite); alles andere raucht zusammen.
                if (itemEntity.getItem().has(DataComponents.DAMAGE_RESISTANT)) continue;
                level.sendParticles(ParticleTypes.LARGE_SMOKE, itemEntity.getX(),
                        itemEntity.getY() + 0.2, itemEntity.getZ(), 4,
                        0.1, 0.1, 0.1, 0.01);
                itemEntity.discard();
            }
        }

        level.sendParticles(ParticleTypes.SMOKE, pos.getX() + 0.5, pos.getY() + 1.1,
                pos.getZ() + 0.5, 3, 0.3, 0.1, 0.3, 0.01);
    }
}
