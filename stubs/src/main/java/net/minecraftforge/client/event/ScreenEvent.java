// Stand-in for Forge's ScreenEvent: a key press on an open screen, before the screen handles it; cancellable.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraftforge.eventbus.api.bus.CancellableEventBus;

public abstract class ScreenEvent {
    private final Screen screen;

    protected ScreenEvent(Screen screen) { this.screen = screen; }

    public Screen getScreen() { return screen; }

    public static class KeyPressed extends ScreenEvent {
        private final KeyEvent info;

        protected KeyPressed(Screen screen, KeyEvent info) {
            super(screen);
            this.info = info;
        }

        public KeyEvent getInfo() { return info; }

        public static class Pre extends KeyPressed {
            public static final CancellableEventBus<Pre> BUS = new CancellableEventBus<>();

            public Pre(Screen screen, KeyEvent info) { super(screen, info); }
        }
    }
}
