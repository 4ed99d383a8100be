// Stand-in for Forge's CancellableEventBus: listeners in order; one returning true cancels the event.
package net.minecraftforge.eventbus.api.bus;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public final class CancellableEventBus<E> {
    private final List<Predicate<E>> listeners = new ArrayList<>();

    public void addListener(Predicate<E> listener) {
        listeners.add(listener);
    }

    /** True when a listener cancelled the event; later listeners are then not called. */
    public boolean post(E event) {
        for (Predicate<E> l : List.copyOf(listeners)) {
            if (l.test(event)) return true;
        }
        return false;
    }
}
