// Stand-in host's player at the open screen: mouse, keyboard and what the screen draws, as a run reads and drives it.
package standin;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.ScreenEvent;

public final class Ui {
    /** The bar drawn under an item: width in pixels (0-13) and colour. */
    public record Bar(int width, int color) { }

    private static final int KEY_ESCAPE = 256;
    private static final int KEY_LEFT_SHIFT = 340;

    private final Minecraft minecraft;
    private double mouseX;
    private double mouseY;
    /** The screen the mouse position belongs to; a newly opened screen has the mouse in its top-left corner. */
    private Screen mouseScreen;

    Ui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** The open screen, or null. */
    public Screen screen() {
        return minecraft.gui.screen();
    }

    /** The client's open menu (what the screen shows), or null. */
    public AbstractContainerMenu menu() {
        return minecraft.player == null ? null : minecraft.player.containerMenu;
    }

    /** One frame of the open screen with the mouse where it is; everything it drew. */
    public GuiGraphicsExtractor render() {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        openScreen().extractRenderState(graphics, (int) mouseX, (int) mouseY, 0);
        return graphics;
    }

    /** The strings the open screen draws in one frame, then the lines of its tooltip. */
    public List<String> text() {
        GuiGraphicsExtractor graphics = render();
        List<String> text = new ArrayList<>();
        for (GuiGraphicsExtractor.DrawnText t : graphics.texts()) text.add(t.text());
        for (Component line : graphics.tooltip()) text.add(line.getString());
        return text;
    }

    /** The container screen's panel corner, for clicks on its buttons. */
    public int left() {
        return containerScreen().getGuiLeft();
    }

    public int top() {
        return containerScreen().getGuiTop();
    }

    /** Holds a key down or lets it go (e.g. shift or control for the next clicks). */
    public void hold(int keyCode, boolean down) {
        minecraft.setKeyDown(keyCode, down);
    }

    /** Moves the mouse; an open screen draws a frame with it there (what is under the mouse follows). */
    public void hover(double x, double y) {
        boolean open = screen() != null;
        if (open) openScreen();
        mouseX = x;
        mouseY = y;
        if (open) render();
    }

    /** Moves the mouse over the menu's slot. */
    public void hoverSlot(int slotIndex) {
        Slot slot = containerScreen().getMenu().slots.get(slotIndex);
        hover(left() + slot.x + 8, top() + slot.y + 8);
    }

    /** A mouse click at (x, y) on the screen; true when the screen took it. */
    public boolean click(double x, double y, int button) {
        hover(x, y);
        return openScreen().mouseClicked(new MouseButtonEvent(x, y, button), false);
    }

    /** A left click on the middle of the screen's widget that shows this message (a button's label). */
    public boolean clickWidget(String message) {
        for (AbstractWidget widget : openScreen().children()) {
            if (widget.getMessage().getString().equals(message)) {
                return click(widget.getX() + widget.getWidth() / 2.0, widget.getY() + widget.getHeight() / 2.0, 0);
            }
        }
        throw new IllegalStateException("No widget shows " + message);
    }

    /** A click on the menu's slot: PICKUP with button 0 or 1, QUICK_MOVE with shift held. */
    public boolean clickSlot(int slotIndex, int button, ContainerInput input) {
        hoverSlot(slotIndex);
        boolean shift = input == ContainerInput.QUICK_MOVE;
        if (shift) minecraft.setKeyDown(KEY_LEFT_SHIFT, true);
        try {
            return click(mouseX, mouseY, button);
        } finally {
            if (shift) minecraft.setKeyDown(KEY_LEFT_SHIFT, false);
        }
    }

    /** A click left of the panel: throws the carried stack (button 1 one item). */
    public boolean clickOutside(int button) {
        return click(left() - 10, top(), button);
    }

    /** A key press on the open screen: listeners of ScreenEvent.KeyPressed.Pre first, then the screen; true when handled. */
    public boolean key(int keyCode) {
        Screen screen = openScreen();
        KeyEvent event = new KeyEvent(keyCode, 0, minecraft.hasShiftDown() ? 1 : 0);
        if (ScreenEvent.KeyPressed.Pre.BUS.post(new ScreenEvent.KeyPressed.Pre(screen, event))) return true;
        return screen.keyPressed(event);
    }

    /** Types the text into the screen's focused box, one character at a time. */
    public void type(String text) {
        Screen screen = openScreen();
        for (char c : text.toCharArray()) screen.charTyped(c);
    }

    /**
     * The mouse wheel: on an open screen the screen scrolls, else InputEvent.MouseScrollingEvent is posted;
     * when no listener takes it, the hotbar selection steps (up: the slot before). True when taken.
     */
    public boolean scroll(double delta) {
        Screen screen = screen() == null ? null : openScreen();
        if (screen != null) return screen.mouseScrolled(mouseX, mouseY, 0, delta);
        if (InputEvent.MouseScrollingEvent.BUS.post(new InputEvent.MouseScrollingEvent(delta))) return true;
        if (minecraft.player != null && delta != 0) {
            Inventory inventory = minecraft.player.getInventory();
            inventory.setSelectedSlot(Math.floorMod(inventory.getSelectedSlot() - (int) Math.signum(delta), 9));
            minecraft.gameMode.handleSetCarriedItem(inventory.getSelectedSlot());
        }
        return false;
    }

    /** The overlay (action bar) message the client shows, or null. */
    public String overlay() {
        Component message = minecraft.gui.overlayMessage();
        return message == null ? null : message.getString();
    }

    /** Escape: the screen closes, and its menu on both sides. */
    public void close() {
        key(KEY_ESCAPE);
    }

    /** The tooltip lines the game shows for the stack: its name, then the item's own lines. */
    public List<String> tooltip(ItemStack stack) {
        return Screen.getTooltipFromItem(minecraft, stack).stream().map(Component::getString).toList();
    }

    /** The bar the game draws under the stack, or null when the item shows none. */
    public Bar bar(ItemStack stack) {
        Item item = stack.getItem();
        return item.isBarVisible(stack) ? new Bar(item.getBarWidth(stack), item.getBarColor(stack)) : null;
    }

    private Screen openScreen() {
        Screen screen = screen();
        if (screen == null) throw new IllegalStateException("No screen is open");
        if (screen != mouseScreen) {
            mouseScreen = screen;
            mouseX = 0;
            mouseY = 0;
        }
        return screen;
    }

    private AbstractContainerScreen<?> containerScreen() {
        if (!(openScreen() instanceof AbstractContainerScreen<?> screen)) {
            throw new IllegalStateException("The open screen shows no menu: " + screen());
        }
        return screen;
    }
}
