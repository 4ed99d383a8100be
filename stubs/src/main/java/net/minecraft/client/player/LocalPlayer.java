// Stand-in for Minecraft's LocalPlayer: the client's player; closing its menu closes the screen too.
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class LocalPlayer extends Player {
    public LocalPlayer(Level level, UUID uuid, String name) {
        super(level, uuid, name);
    }

    /** The client menu closes and the open screen with it; the server side is the host's part. */
    @Override
    public void closeContainer() {
        super.closeContainer();
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft != null) minecraft.gui.setScreen(null);
    }
}
