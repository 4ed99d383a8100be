package de.alrinia.gadget;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;

/**
 * Merkt sich Projektile samt Wunsch-Velocity und setzt sie nach dem
 * Server-Tick darauf: Pfeile werden dabei aus dem Boden geloest, dann wird
 * die Velocity gesetzt und synchronisiert.
 */
public final class BounceQueue {
    private BounceQueue() {}

    private record Bounce(Projectile projectile, Vec3 velocity) {}

    /**
     * A static list shared by all callers, filled by add and drained once per server tick.
     */
    private static final List<Bounce> PENDING = new ArrayList<>();
    private static Method setInGround;

    public static void register() {
        // Nach dem Server-Tick abarbeiten.
        TickEvent.ServerTickEvent.Post.BUS.addListener(t -> flush());
    }

    /** Merkt Projektil und Velocity fuer den naechsten Flush. */
    public static void add(Projectile projectile, Vec3 flightVelocity) {
        PENDING.add(new Bounce(projectile, flightVelocity));
    }

    private static void flush() {
        if (PENDING.isEmpty()) return;
        // Copy, then clear: anything added while flushing goes to the next tick instead of the
        // list being iterated.
        List<Bounce> batch = new ArrayList<>(PENDING);
        PENDING.clear();
        for (Bounce bounce : batch) {
            Projectile projectile = bounce.projectile();
            if (projectile.isRemoved()) continue;
            // Pfeile per Reflection aus dem Boden loesen.
            if (projectile instanceof AbstractArrow arrow) {
                try {
                    // The method lookup is cached after the first success. A failed lookup is
                    // retried on the next arrow.
                    if (setInGround == null) {
                        setInGround = AbstractArrow.class
                                .getDeclaredMethod("setInGround", boolean.class);
                        setInGround.setAccessible(true);
                    }
                    setInGround.invoke(arrow, false);
                } catch (ReflectiveOperationException e) {
                    // If reflection fails, the arrow keeps its ground state and gets no new
                    // velocity.
                    continue;
                }
            }
            projectile.setDeltaMovement(bounce.velocity());
            // Forces the new velocity to be sent to clients.
            projectile.needsSync = true;
        }
    }
}
