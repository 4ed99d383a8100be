// Stand-in for Minecraft's Minecraft: the client in one process with the server; player, level, screen, input.
package net.minecraft.client;

import java.net.URL;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.language.LanguageManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.world.level.Level;

public class Minecraft {
    /** Looks up the client's resources by id (stands in for the game's ResourceManager). */
    @FunctionalInterface
    public interface ResourceManager {
        Optional<Resource> getResource(Identifier path);
    }

    private static Minecraft instance;

    public final Options options = new Options();
    public final Font font = new Font();
    public final Gui gui = new Gui(this);
    /** Set by the host when a player joins; null outside a world. */
    public LocalPlayer player;
    public Level level;
    public MultiPlayerGameMode gameMode;
    private final SoundManager soundManager = new SoundManager();
    private final LanguageManager languageManager = new LanguageManager();
    private final Set<Integer> heldKeys = new HashSet<>();

    /** The host builds the one client; it becomes the instance. */
    public Minecraft() {
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    /** Client resources are the class path's assets/<namespace>/<path>. */
    public ResourceManager getResourceManager() {
        return path -> {
            URL url = Minecraft.class.getClassLoader()
                    .getResource("assets/" + path.getNamespace() + "/" + path.getPath());
            return url == null ? Optional.empty() : Optional.of(new Resource(url::openStream));
        };
    }

    public LanguageManager getLanguageManager() {
        return languageManager;
    }

    /** A key goes down or up: held keys and the key mappings bound to it follow. */
    public void setKeyDown(int key, boolean down) {
        if (down) heldKeys.add(key);
        else heldKeys.remove(key);
        KeyMapping.set(key, down);
    }

    /** Left or right shift (GLFW 340 / 344). */
    public boolean hasShiftDown() {
        return heldKeys.contains(340) || heldKeys.contains(344);
    }

    /** Left or right control (GLFW 341 / 345). */
    public boolean hasControlDown() {
        return heldKeys.contains(341) || heldKeys.contains(345);
    }
}
