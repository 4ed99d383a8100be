// Stand-in for Minecraft's MultiPlayerGameMode: the client's actions sent on to the server.
package net.minecraft.client.multiplayer;

import java.util.function.BiConsumer;

public class MultiPlayerGameMode {
    /** Container id and button id, handed to the server player's open menu by the host. */
    private final BiConsumer<Integer, Integer> buttonClicks;
    private boolean destroying;

    public MultiPlayerGameMode(BiConsumer<Integer, Integer> buttonClicks) {
        this.buttonClicks = buttonClicks;
    }

    public void handleInventoryButtonClick(int containerId, int buttonId) {
        buttonClicks.accept(containerId, buttonId);
    }

    /** True while the player is breaking a block; the host sets it. */
    public boolean isDestroying() {
        return destroying;
    }

    public void setDestroying(boolean destroying) {
        this.destroying = destroying;
    }
}
