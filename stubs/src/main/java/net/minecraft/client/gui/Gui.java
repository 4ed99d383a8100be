// Stand-in for Minecraft's Gui: holds the open screen; opening one sets it up at the GUI size.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class Gui {
    private final Minecraft minecraft;
    private Screen screen;
    /** The overlay (action bar) message shown last, or null. */
    private Component overlayMessage;
    /** Scaled GUI size: an 854×480 window at GUI scale 2; a run may change it. */
    public int guiWidth = 427;
    public int guiHeight = 240;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** The open screen, or null. */
    public Screen screen() {
        return screen;
    }

    public Component overlayMessage() {
        return overlayMessage;
    }

    public void setOverlayMessage(Component message) {
        this.overlayMessage = message;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(minecraft, guiWidth, guiHeight);
    }
}
