// Stand-in for Minecraft's MultiPlayerGameMode: the client's actions sent on to the server.
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerInput;

public class MultiPlayerGameMode {
    /** What the client's menu actions send to the server player (the host's connection). */
    public interface ServerLink {
        void containerClick(int containerId, int slotId, int button, ContainerInput input);

        void containerButtonClick(int containerId, int buttonId);

        void containerClose(int containerId);

        void setCarriedItem(int slot);
    }

    private final ServerLink server;
    private boolean destroying;

    public MultiPlayerGameMode(ServerLink server) {
        this.server = server;
    }

    public void handleInventoryButtonClick(int containerId, int buttonId) {
        server.containerButtonClick(containerId, buttonId);
    }

    /** A slot click on the open screen goes to the server menu; the result comes back with the menu's sync. */
    public void handleContainerInput(int containerId, int slotId, int button, ContainerInput input, Player player) {
        server.containerClick(containerId, slotId, button, input);
    }

    public void handleContainerClose(int containerId) {
        server.containerClose(containerId);
    }

    /** The client's selected hotbar slot goes to the server. */
    public void handleSetCarriedItem(int slot) {
        server.setCarriedItem(slot);
    }

    /** True while the player is breaking a block; the host sets it. */
    public boolean isDestroying() {
        return destroying;
    }

    public void setDestroying(boolean destroying) {
        this.destroying = destroying;
    }
}
