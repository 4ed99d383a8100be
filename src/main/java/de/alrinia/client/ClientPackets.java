package de.alrinia.client;

import de.alrinia.client.handbook.RecipeKeys;
import de.alrinia.menu.TerminalMenu;
import de.alrinia.storage.StorageNetwork;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.display.RecipeDisplay;

/** Client-side handlers for the packets in {@link de.alrinia.network.AlriNiaNetwork}. */
public final class ClientPackets {

    private ClientPackets() {
    }

    /** Passes the synced storage entries to the open terminal menu with the matching container id. */
    public static void terminalSync(int containerId, int status, List<StorageNetwork.Entry> entries) {
        LocalPlayer player = Minecraft.getInstance().player;
        // Data for a menu that has since closed or been replaced is dropped, because the container
        // id must match the open menu.
        if (player != null && player.containerMenu instanceof TerminalMenu menu
                && menu.containerId == containerId) {
            menu.setClientData(status, entries);
        }
    }

    /** The server's answer to a handbook lookup. */
    public static void recipeResult(ItemStack item, boolean usages,
                                    List<RecipeDisplay> displays, int energy) {
        // Passed on unchanged. The lookup input and the display both live in RecipeKeys.
        RecipeKeys.showResult(item, usages, displays, energy);
    }
}
