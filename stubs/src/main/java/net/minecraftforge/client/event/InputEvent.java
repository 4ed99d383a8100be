// Stand-in for Forge's InputEvent: the mouse wheel event; cancellable.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.bus.CancellableEventBus;

public abstract class InputEvent {
    public static class MouseScrollingEvent extends InputEvent {
        public static final CancellableEventBus<MouseScrollingEvent> BUS = new CancellableEventBus<>();
        /**
         * Holds vertical delta only; Forge's event holds more.
         */
        private final double deltaY;

        public MouseScrollingEvent(double deltaY) { this.deltaY = deltaY; }

        public double getDeltaY() { return deltaY; }
    }
}
