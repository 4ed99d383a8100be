// Stand-in for Minecraft's ServerPlayer: the server's player; openMenu builds the server menu and keeps the extra data for the client side.
package net.minecraft.server.level;

import java.util.OptionalInt;
import java.util.UUID;
import java.util.function.Consumer;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends net.minecraft.world.entity.player.Player {
    private int containerCounter;
    private Input lastClientInput = new Input(false, false, false, false, false, false, false);
    /** The extra data written for the menu opened last, for the host to build the client menu from. */
    public RegistryFriendlyByteBuf openedMenuData;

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

    /** Opens the provider's menu with a fresh container id; the extra data is written into openedMenuData. */
    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        if (containerMenu != null) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        extraData.accept(buf);
        openedMenuData = buf;
        containerMenu = menu;
        return OptionalInt.of(containerCounter);
    }
}
