// Stand-in for Forge's LivingFallEvent: an entity landing after a fall; cancellable.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.bus.CancellableEventBus;

public class LivingFallEvent {
    public static final CancellableEventBus<LivingFallEvent> BUS = new CancellableEventBus<>();
    private final LivingEntity entity;
    /**
     * The distance is final here, while Forge's event lets listeners change it with setDistance.
     */
    private final double distance;

    public LivingFallEvent(LivingEntity entity, double distance) {
        this.entity = entity;
        this.distance = distance;
    }

    public LivingEntity getEntity() { return entity; }

    public double getDistance() { return distance; }
}
