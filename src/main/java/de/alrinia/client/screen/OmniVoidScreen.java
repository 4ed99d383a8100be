package de.alrinia.client.screen;

import de.alrinia.blockentity.OmniVoidBlockEntity;
import de.alrinia.menu.OmniVoidMenu;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Screen of the Omni-Void Device: a big trash slot, the three void-filter toggles
 * (on/off buttons) and the player inventory.
 */
public class OmniVoidScreen extends AbstractContainerScreen<OmniVoidMenu> {

    /** Button geometry (relative to the screen's top-left, one row). */
    private static final int BTN_X = 70;
    private static final int BTN_Y = 26;
    private static final int BTN_W = 28;
    /**
     * Buttons step by BTN_W + BTN_GAP = 32, so button 2 starts at 134 and ends at 162.
     */
    private static final int BTN_H = 28;
    private static final int BTN_GAP = 4;

    /** Filter keys and their flag bits, in display order. */
    private static final String[] KEYS = {"items", "fluids", "energy"};
    /**
     * Parallel to KEYS and icon(): entry i is the bit tested with menu.has for button i.
     */
    private static final int[] FLAGS =
            {OmniVoidBlockEntity.ITEMS, OmniVoidBlockEntity.FLUIDS, OmniVoidBlockEntity.ENERGY};

    public OmniVoidScreen(OmniVoidMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }

    /** Vanilla item used as the filter symbol on the button. */
    private static ItemStack icon(int index) {
        return switch (index) {
            case 0 -> new ItemStack(Items.CHEST);
            case 1 -> new ItemStack(Items.WATER_BUCKET);
            // Every index other than 0 and 1 gets the redstone icon.
            default -> new ItemStack(Items.REDSTONE);
        };
    }

    private int btnX(int index) {
        return leftPos + BTN_X + index * (BTN_W + BTN_GAP);
    }

    private int btnY() {
        return topPos + BTN_Y;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(g, mouseX, mouseY, partialTick);
        int x = leftPos;
        int y = topPos;
        GuiDraw.panel(g, x, y, imageWidth, imageHeight);

        // the trash slot
        GuiDraw.bigSlot(g, x + 26, y + 35);

        // the three filter buttons: a dark frame, the type symbol inside,
        // green when the filter is on, red when off, lighter while hovered
        for (int i = 0; i < 3; i++) {
            // The state is read from the menu every frame, so the colour follows the server's
            // answer to a click.
            boolean state = menu.has(FLAGS[i]);
            int bx = btnX(i);
            int by = btnY();
            boolean hover = GuiDraw.isOver(mouseX, mouseY, bx, by, BTN_W, BTN_H);
            g.fill(bx, by, bx + BTN_W, by + BTN_H, 0xFF373737);
            int fill = state
                    ? (hover ? 0xFF66BB6A : 0xFF43A047)
                    : (hover ? 0xFFE57373 : 0xFFC62828);
            g.fill(bx + 1, by + 1, bx + BTN_W - 1, by + BTN_H - 1, fill);
            // Centres the 16px item in the 28px button: 14 - 8 = 6.
            g.item(icon(i), bx + BTN_W / 2 - 8, by + BTN_H / 2 - 8);
        }

        // player inventory + hotbar
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                GuiDraw.slot(g, x + 8 + col * 18, y + 84 + row * 18);
            }
        }
        for (int col = 0; col < 9; col++) {
            GuiDraw.slot(g, x + 8 + col * 18, y + 142);
        }
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor g, int mouseX, int mouseY) {
        super.extractLabels(g, mouseX, mouseY);
        // trash caption under the slot
        var trash = Component.translatable("gui.alrinia.omni_void.trash");
        // 34 is the centre of the 16px trash slot at 26. Label coordinates are panel-relative,
        // unlike btnX.
        g.text(font, trash, 34 - font.width(trash) / 2, 57, 0xFF404040, false);
        // on/off caption under each button, the filter name lives in the tooltip
        for (int i = 0; i < 3; i++) {
            boolean state = menu.has(FLAGS[i]);
            var onoff = Component.translatable(state ? "gui.alrinia.on" : "gui.alrinia.off");
            // Same as btnX(i) minus leftPos, because label text is drawn panel-relative.
            g.text(font, onoff, BTN_X + i * (BTN_W + BTN_GAP) + BTN_W / 2 - font.width(onoff) / 2,
                    57, state ? 0xFF2E7D32 : 0xFFB71C1C, false);
        }
    }

    @Override
    protected void extractTooltip(GuiGraphicsExtractor g, int mouseX, int mouseY) {
        super.extractTooltip(g, mouseX, mouseY);
        for (int i = 0; i < 3; i++) {
            if (GuiDraw.isOver(mouseX, mouseY, btnX(i), btnY(), BTN_W, BTN_H)) {
                boolean state = menu.has(FLAGS[i]);
                Component onoff = Component.translatable(state ? "gui.alrinia.on" : "gui.alrinia.off");
                // The filter key is passed the on/off text as its argument.
                g.setTooltipForNextFrame(Component.translatable(
                        "gui.alrinia.omni_void." + KEYS[i], onoff), mouseX, mouseY);
            }
        }
        // The trash hint shows only while nothing is carried.
        if (menu.getCarried().isEmpty() && GuiDraw.isOver(mouseX, mouseY, leftPos + 26, topPos + 35, 16, 16)) {
            g.setTooltipForNextFrame(Component.translatable("gui.alrinia.omni_void.trash_hint"), mouseX, mouseY);
        }
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        int mx = (int) event.x();
        int my = (int) event.y();
        for (int i = 0; i < 3; i++) {
            // The buttons are checked before super, so a hit never reaches slot handling. The id
            // sent is 0..2, not the FLAGS bit.
            if (GuiDraw.isOver(mx, my, btnX(i), btnY(), BTN_W, BTN_H)) {
                // the button id sent to the menu is the filter index
                minecraft.gameMode.handleInventoryButtonClick(menu.containerId, i);
                minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
                return true;
            }
        }
        return super.mouseClicked(event, doubleClick);
    }
}
