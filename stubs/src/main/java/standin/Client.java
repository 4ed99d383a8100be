// Stand-in host's client side: the local player's connection to its server player (menus, screens, their sync and clicks) and the client level following the server's blocks.
package standin;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.network.SimpleChannel;

public final class Client implements ServerPlayer.Connection, MultiPlayerGameMode.ServerLink {
    private final Minecraft minecraft;
    private final MinecraftServer server;
    private ServerPlayer serverPlayer;

    Client(Minecraft minecraft, MinecraftServer server) {
        this.minecraft = minecraft;
        this.server = server;
        minecraft.gameMode = new MultiPlayerGameMode(this);
    }

    /** The client plays as localPlayer, which stands for serverPlayer: menus, clicks and messages go between the two. */
    public void connect(ServerPlayer serverPlayer, LocalPlayer localPlayer) {
        if (this.serverPlayer != null) this.serverPlayer.connection = null;
        this.serverPlayer = serverPlayer;
        serverPlayer.connection = this;
        minecraft.player = localPlayer;
        SimpleChannel.clientSender = serverPlayer;
    }

    /**
     * One client tick: the server's block updates and block events arrive, the client's block entities and open screen tick;
     * the client sends its input, the held jump key with it.
     */
    void tick() {
        ServerLevel level = server.getLevel(minecraft.level.dimension());
        for (BlockPos pos : level.blockUpdates) {
            minecraft.level.setBlock(pos, level.getBlockState(pos), 0);
            BlockEntity be = level.getBlockEntity(pos);
            BlockEntity clientBe = minecraft.level.getBlockEntity(pos);
            if (be != null && clientBe != null && be.getUpdatePacket() instanceof ClientboundBlockEntityDataPacket packet) {
                clientBe.loadCustomOnly(packet.getTag());
            }
        }
        level.blockUpdates.clear();
        for (Level.BlockEventData e : level.blockEvents) minecraft.level.blockEvent(e.pos(), e.block(), e.id(), e.param());
        level.blockEvents.clear();
        minecraft.level.tickBlockEntities();
        Screen screen = minecraft.gui.screen();
        if (screen != null) screen.tick();
        if (serverPlayer != null) {
            Input in = serverPlayer.getLastClientInput();
            serverPlayer.setLastClientInput(new Input(in.forward(), in.backward(), in.left(), in.right(),
                    minecraft.options.keyJump.isDown(), in.shift(), in.sprint()));
        }
    }

    /** The client menu of the open one, built by the menu type's factory from the extra data; then its screen. */
    @Override
    public void openScreen(AbstractContainerMenu menu, Component title, RegistryFriendlyByteBuf extraData) {
        LocalPlayer player = minecraft.player;
        MenuType<?> type = menu.getType();
        RegistryFriendlyByteBuf data = new RegistryFriendlyByteBuf(Unpooled.copiedBuffer(extraData.nioBuffer()));
        AbstractContainerMenu clientMenu = type instanceof IForgeMenuType<?> forge
                ? forge.create(menu.containerId, player.getInventory(), data)
                : type.create(menu.containerId, player.getInventory());
        player.containerMenu = clientMenu;
        minecraft.gui.setScreen(MenuScreens.create(type, clientMenu, player.getInventory(), title));
    }

    @Override
    public void closeScreen(int containerId) {
        AbstractContainerMenu menu = clientMenu(containerId);
        if (menu != null) minecraft.player.clientSideCloseContainer();
    }

    @Override
    public void overlayMessage(Component message) {
        minecraft.gui.setOverlayMessage(message);
    }

    @Override
    public void setCarriedItem(int slot) {
        if (serverPlayer != null) serverPlayer.getInventory().setSelectedSlot(slot);
    }

    @Override
    public void sendSlotChange(AbstractContainerMenu menu, int slot, ItemStack stack) {
        AbstractContainerMenu clientMenu = clientMenu(menu);
        if (clientMenu != null) clientMenu.slots.get(slot).set(stack);
    }

    @Override
    public void sendCarriedChange(AbstractContainerMenu menu, ItemStack stack) {
        AbstractContainerMenu clientMenu = clientMenu(menu);
        if (clientMenu != null) clientMenu.setCarried(stack);
    }

    /** Data slots travel as 16-bit values. */
    @Override
    public void sendDataChange(AbstractContainerMenu menu, int id, int value) {
        AbstractContainerMenu clientMenu = clientMenu(menu);
        if (clientMenu != null) clientMenu.setData(id, (short) value);
    }

    @Override
    public void containerClick(int containerId, int slotId, int button, ContainerInput input) {
        AbstractContainerMenu menu = serverMenu(containerId);
        if (menu == null) return;
        menu.clicked(slotId, button, input, serverPlayer);
        menu.broadcastChanges();
    }

    @Override
    public void containerButtonClick(int containerId, int buttonId) {
        AbstractContainerMenu menu = serverMenu(containerId);
        if (menu != null && menu.clickMenuButton(serverPlayer, buttonId)) menu.broadcastChanges();
    }

    @Override
    public void containerClose(int containerId) {
        if (serverPlayer != null && serverPlayer.containerMenu != null && serverPlayer.containerMenu.containerId == containerId) {
            serverPlayer.doCloseContainer();
        }
    }

    /** The client's open menu if it shows this menu of the connected player (another player's menu is not for this client). */
    private AbstractContainerMenu clientMenu(AbstractContainerMenu serverMenu) {
        return serverPlayer != null && serverPlayer.containerMenu == serverMenu ? clientMenu(serverMenu.containerId) : null;
    }

    /** The client's open menu if it has this id. */
    private AbstractContainerMenu clientMenu(int containerId) {
        LocalPlayer player = minecraft.player;
        return player != null && player.containerMenu != null && player.containerMenu.containerId == containerId
                ? player.containerMenu : null;
    }

    /** The server player's open menu if it has this id and the player may still use it. */
    private AbstractContainerMenu serverMenu(int containerId) {
        if (serverPlayer == null) return null;
        AbstractContainerMenu menu = serverPlayer.containerMenu;
        return menu != null && menu.containerId == containerId && menu.stillValid(serverPlayer) ? menu : null;
    }
}
