// Stand-in for Minecraft's ServerPlayer: the server's player; openMenu builds the server menu, keeps the extra data and hands both to the player's client.
package net.minecraft.server.level;

import java.util.OptionalInt;
import java.util.UUID;
import java.util.function.Consumer;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerSynchronizer;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends net.minecraft.world.entity.player.Player {
    /** The player's client as the server reaches it: opened and closed menus, then each menu change. */
    public interface Connection extends ContainerSynchronizer {
        void openScreen(AbstractContainerMenu menu, Component title, RegistryFriendlyByteBuf extraData);

        void closeScreen(int containerId);

        void overlayMessage(Component message);
    }

    private int containerCounter;
    private Input lastClientInput = new Input(false, false, false, false, false, false, false);
    /** The extra data written for the menu opened last, for the host to build the client menu from. */
    public RegistryFriendlyByteBuf openedMenuData;
    /** The client of this player (set by the host); null while none is connected. */
    public Connection connection;

    public ServerPlayer(ServerLevel level, UUID uuid, String name) { super(level, uuid, name); }

    public ServerLevel level() { return (ServerLevel) super.level(); }

    /** Switches the game mode: its abilities, and spectating for spectator. */
    public boolean setGameMode(GameType mode) {
        mode.updatePlayerAbilities(getAbilities());
        setSpectator(mode == GameType.SPECTATOR);
        return true;
    }

    public Input getLastClientInput() { return lastClientInput; }

    public void setLastClientInput(Input input) { this.lastClientInput = input; }

    @Override
    public OptionalInt openMenu(MenuProvider provider) { return openMenu(provider, buf -> { }); }

    /** Opens the provider's menu with a fresh container id; the client gets the screen, the extra data and the contents. */
    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        if (containerMenu != null) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        extraData.accept(buf);
        openedMenuData = buf;
        containerMenu = menu;
        if (connection != null) {
            connection.openScreen(menu, provider.getDisplayName(), buf);
            menu.setSynchronizer(connection);
            menu.sendAllDataToRemote();
        }
        return OptionalInt.of(containerCounter);
    }

    /** The message is kept here and shown on the player's client. */
    @Override
    public void sendOverlayMessage(Component message) {
        super.sendOverlayMessage(message);
        if (connection != null) connection.overlayMessage(message);
    }

    /** The menu closes here and on the client. */
    @Override
    public void closeContainer() {
        AbstractContainerMenu menu = containerMenu;
        super.closeContainer();
        if (menu != null && connection != null) connection.closeScreen(menu.containerId);
    }

    /** The client's close: only the server side closes. */
    public void doCloseContainer() {
        super.closeContainer();
    }

    /** Each tick the open menu is checked and its changes go to the client. */
    @Override
    public void tick() {
        super.tick();
        if (containerMenu == null) return;
        if (!containerMenu.stillValid(this)) closeContainer();
        else containerMenu.broadcastChanges();
    }
}
