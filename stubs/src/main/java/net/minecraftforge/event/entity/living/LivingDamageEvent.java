// Stand-in for Forge's LivingDamageEvent: an entity about to take damage; cancellable.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.bus.CancellableEventBus;

public class LivingDamageEvent {
    public static final CancellableEventBus<LivingDamageEvent> BUS = new CancellableEventBus<>();
    private final LivingEntity entity;
    /**
     * The amount is final here, while Forge's event lets listeners change it with setAmount.
     */
    private final float amount;

    public LivingDamageEvent(LivingEntity entity, float amount) {
        this.entity = entity;
        this.amount = amount;
    }

    public LivingEntity getEntity() { return entity; }

    public float getAmount() { return amount; }
}
