// Stand-in for Minecraft's LocalPlayer: the client's player; closing its menu tells the server and closes the screen.
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class LocalPlayer extends Player {
    public LocalPlayer(Level level, UUID uuid, String name) {
        super(level, uuid, name);
    }

    /** The server closes the menu too, then the client side closes. */
    @Override
    public void closeContainer() {
        Minecraft minecraft = Minecraft.getInstance();
        if (containerMenu != null && minecraft != null && minecraft.gameMode != null) {
            minecraft.gameMode.handleContainerClose(containerMenu.containerId);
        }
        clientSideCloseContainer();
    }

    /** The client menu closes and the open screen with it. */
    public void clientSideCloseContainer() {
        super.closeContainer();
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft != null) minecraft.gui.setScreen(null);
    }
}
