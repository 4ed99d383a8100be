/*
 * Draws the quarry controller's container screen and turns clicks on its three control buttons
 * into menu button ids sent to the server. The menu supplies every shown value (status, frame
 * size, layer, energy, fuel time, hardware tiers) on each frame, so the screen keeps no state of
 * its own. Background drawing paints the panels, slots, status screen, buttons and energy bar.
 * Label drawing then writes text over them in GUI-relative coordinates. Tooltips go to the first
 * hovered area among the energy bar, the buttons and the empty slots.
 */
package de.alrinia.client.screen;

import de.alrinia.blockentity.QuarryControllerBlockEntity;
import de.alrinia.energy.EnergyUtil;
import de.alrinia.menu.QuarryMenu;

import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Inventory;

/**
 * GUI des Quarry. Slotlayout und Daten stammen aus dem {@link QuarryMenu}.
 * Statusbildschirm, drei Steuer-Buttons und Energie-Leiste.
 */
public class QuarryScreen extends AbstractContainerScreen<QuarryMenu> {

    /**
     * Energy bar rectangle relative to the GUI origin; drawing and the tooltip hit test both use
     * it, so they stay aligned.
     */
    private static final int BAR_X = 158, BAR_Y = 17, BAR_W = 10, BAR_H = 44;
    /**
     * All three buttons share x, width and height; each is 12 high.
     */
    private static final int BTN_X = 136, BTN_W = 18, BTN_H = 12;
    /**
     * One top edge per button index 0 to 2, and that index is also the id sent on click; the
     * 15-pixel pitch leaves a 3-pixel gap.
     */
    private static final int[] BTN_Y = {17, 32, 47};
    /**
     * Corners of the status screen: x 46 to 132 and y 16 to 80 make an 86 by 64 area, and the text
     * starts 3 pixels inside it.
     */
    private static final int SCR_X0 = 46, SCR_Y0 = 16, SCR_X1 = 132, SCR_Y1 = 80;

    public QuarryScreen(QuarryMenu menu, Inventory inv, Component title) {
        // The 202-pixel width covers the 176-pixel main panel plus the side panel, which ends at
        // 172 + 30.
        super(menu, inv, title, 202, 174);
        // With the 174-pixel height this puts the inventory label at y 80, above the first
        // inventory row at 92.
        this.inventoryLabelY = imageHeight - 94;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        int x = leftPos, y = topPos;
        // Seitenpanel rechts neben dem Hauptfenster.
        GuiDraw.panel(graphics, x + 172, y + 4, 30, 82);
        // Drawn second, so where the two panels overlap between x 172 and 176 the main panel is
        // painted last.
        GuiDraw.panel(graphics, x, y, 176, imageHeight);

        // Slots: CPU, RAM, Linse, Brennstoff + drei Upgrades; der Akku als letzter Slot.
        for (int i = 0; i < QuarryMenu.SLOT_POS.length - 1; i++) {
            // Stops one short of the last entry, which is drawn as the battery below instead of as
            // a plain slot.
            GuiDraw.slot(graphics, x + QuarryMenu.SLOT_POS[i][0], y + QuarryMenu.SLOT_POS[i][1]);
        }
        // Index 7 is the battery slot; its icon changes with whether menu slot 7 holds an item.
        int[] battery = QuarryMenu.SLOT_POS[7];
        GuiDraw.battery(graphics, x + battery[0], y + battery[1],
                menu.slots.get(7).hasItem());

        // Bildschirm (Rahmen + Fläche), grünlich bei Status 1 und 7.
        graphics.fill(x + SCR_X0, y + SCR_Y0, x + SCR_X1, y + SCR_Y1, 0xFF373737);
        // Only the working and laser states tint the screen background green; every other status
        // keeps it grey.
        boolean highlight = menu.status() == QuarryControllerBlockEntity.ST_WORKING
                || menu.status() == QuarryControllerBlockEntity.ST_LASER;
        // Inset one pixel inside the dark fill, which leaves a one-pixel frame.
        graphics.fill(x + SCR_X0 + 1, y + SCR_Y0 + 1, x + SCR_X1 - 1, y + SCR_Y1 - 1,
                highlight ? 0xFF0B2A1A : 0xFF1A1A1A);

        // Steuer-Buttons — Start/Stopp grün bzw. rot, Chunk blau bzw. grau, Neustart braun.
        button(graphics, x, y, 0, menu.running() ? 0xFF2E7D32 : 0xFFC62828);
        button(graphics, x, y, 1, menu.chunkLoading() ? 0xFF1565C0 : 0xFF555555);
        // Restart has no on/off state, so its colour is fixed.
        button(graphics, x, y, 2, 0xFF6D4C41);

        // Energie.
        GuiDraw.energyBar(graphics, x + BAR_X, y + BAR_Y, BAR_W, BAR_H,
                menu.energy(), QuarryControllerBlockEntity.CAPACITY);

        // Inventar + Hotbar.
        for (int row = 0; row < 3; row++) {
            // Rows sit at y 92, 110 and 128 with an 18-pixel pitch for the 27 main inventory
            // slots.
            for (int col = 0; col < 9; col++) {
                GuiDraw.slot(graphics, x + 8 + col * 18, y + 92 + row * 18);
            }
        }
        // The hotbar sits at 150, four pixels below the last inventory row, which ends at 146.
        for (int col = 0; col < 9; col++) {
            GuiDraw.slot(graphics, x + 8 + col * 18, y + 150);
        }
    }

    /** Farbiger Button mit dunklem Rand. */
    private void button(GuiGraphicsExtractor graphics, int x, int y, int index, int color) {
        // x and y are the GUI origin; index selects the top edge from BTN_Y.
        int bx = x + BTN_X, by = y + BTN_Y[index];
        graphics.fill(bx, by, bx + BTN_W, by + BTN_H, 0xFF202020);
        // The inner fill is inset one pixel, which leaves a dark border around the state colour.
        graphics.fill(bx + 1, by + 1, bx + BTN_W - 1, by + BTN_H - 1, color);
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // The coordinates below are relative to the GUI origin, unlike the absolute ones in
        // extractBackground.
        super.extractLabels(graphics, mouseX, mouseY);
        int dark = 0xFF404040;
        // Each label lines up with the slot it names by taking that slot's y plus 4.
        graphics.text(font, "CPU", 4, QuarryMenu.SLOT_POS[0][1] + 4, dark, false);
        graphics.text(font, "RAM", 4, QuarryMenu.SLOT_POS[1][1] + 4, dark, false);
        graphics.text(font, "Lin", 6, QuarryMenu.SLOT_POS[2][1] + 4, dark, false);

        // Button-Beschriftungen.
        graphics.text(font, menu.running() ? "■" : "▶", BTN_X + 6, BTN_Y[0] + 2, 0xFFFFFFFF, false);
        graphics.text(font, "C", BTN_X + 7, BTN_Y[1] + 2, 0xFFFFFFFF, false);
        graphics.text(font, "↺", BTN_X + 6, BTN_Y[2] + 2, 0xFFFFFFFF, false);

        // Statuszeilen auf dem Bildschirm.
        int tx = SCR_X0 + 3, ty = SCR_Y0 + 3, green = 0xFF55FF88, dim = 0xFF9E9E9E;
        // Any status value not listed falls to default and shows in red.
        int statusColor = switch (menu.status()) {
            case QuarryControllerBlockEntity.ST_IDLE, QuarryControllerBlockEntity.ST_STOPPED -> dim;
            case QuarryControllerBlockEntity.ST_WORKING, QuarryControllerBlockEntity.ST_LASER -> green;
            case QuarryControllerBlockEntity.ST_DONE -> 0xFF4FC3F7;
            default -> 0xFFFF5555;
        };
        // The status number is part of the translation key, so status 3 reads from
        // gui.alrinia.quarry.status.3.
        graphics.text(font,
                Component.translatable("gui.alrinia.quarry.status." + menu.status()),
                tx, ty, statusColor, false);
        // A positive sizeX means the menu reports a frame size; otherwise only a short no-frame
        // note appears and the size and layer lines are skipped.
        if (menu.sizeX() > 0) {
            graphics.text(font, Component.translatable("gui.alrinia.quarry.size",
                            menu.sizeX(), menu.sizeZ()), tx, ty + 11, green, false);
            graphics.text(font, Component.translatable("gui.alrinia.quarry.layer", menu.currentY()),
                    tx, ty + 20, green, false);
        } else {
            graphics.text(font, Component.translatable("gui.alrinia.quarry.no_frame_short"),
                    tx, ty + 11, dim, false);
        }
        // Laseranzeige nur, wenn Lasermodule stecken.
        if (menu.lasers() > 0) {
            // Lines stack at offsets 11, 20, 29, 38 and 47; the laser row stays blank without
            // lasers, so the lines below never shift.
            graphics.text(font, Component.translatable("gui.alrinia.quarry.lasers",
                    menu.lasers()), tx, ty + 29, green, false);
        }

        // Abgebaute Blöcke und Hardware-Stufen.
        graphics.text(font, Component.translatable("gui.alrinia.quarry.mined",
                String.format(Locale.GERMAN, "%,d", menu.mined())), tx, ty + 38, dim, false);
        // The mined count before this line uses German digit grouping, so 1234567 shows as
        // 1.234.567; the hardware tiers follow as plain numbers.
        graphics.text(font, "CPU " + menu.cpuTier() + " · RAM " + menu.ramTier(),
                tx, ty + 47, dim, false);

        // Restliche Brennzeit über dem Brennstoff-Slot.
        String fuel = menu.fuelSeconds() >= 60
                ? (menu.fuelSeconds() / 60) + "m" : menu.fuelSeconds() + "s";
        // Fuel of 60 seconds or more shows whole minutes, truncated: 125 gives 2m and 59 gives
        // 59s. The text is centred on the 16-pixel fuel slot (slot x + 8 minus half the text
        // width), placed 9 pixels above it, and turns blue while chunk loading is on.
        graphics.text(font, fuel,
                QuarryMenu.SLOT_POS[3][0] + 8 - font.width(fuel) / 2,
                QuarryMenu.SLOT_POS[3][1] - 9,
                menu.chunkLoading() ? 0xFF1565C0 : dark, false);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean hasDouble) {
        // Buttons are tested before super, so a click on them is consumed and never reaches slot
        // handling.
        for (int i = 0; i < 3; i++) {
            if (GuiDraw.isOver((int) event.x(), (int) event.y(),
                    leftPos + BTN_X, topPos + BTN_Y[i], BTN_W, BTN_H)) {
                // Sends button index 0, 1 or 2 as the menu button id; the server side of the menu
                // acts on it.
                minecraft.gameMode.handleInventoryButtonClick(menu.containerId, i);
                // The click sound plays locally, independent of the server.
                minecraft.getSoundManager().play(
                        SimpleSoundInstance.forUI(
                                SoundEvents.UI_BUTTON_CLICK, 1.0F));
                return true;
            }
        }
        return super.mouseClicked(event, hasDouble);
    }

    @Override
    protected void extractTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // Only one tooltip is set per frame: energy bar first, then buttons, then empty-slot
        // hints, and each branch returns once it matches.
        super.extractTooltip(graphics, mouseX, mouseY);
        if (GuiDraw.isOver(mouseX, mouseY, leftPos + BAR_X, topPos + BAR_Y, BAR_W, BAR_H)) {
            // Shows stored energy against capacity, plus the menu's usage value under a computer
            // usage key.
            graphics.setComponentTooltipForNextFrame(font, List.of(
                    EnergyUtil.tooltip(menu.energy(), QuarryControllerBlockEntity.CAPACITY),
                    Component.translatable("gui.alrinia.computer.usage", menu.usage())), mouseX, mouseY);
            return;
        }
        // Entries follow button index; the first two depend on the current state, so the tooltip
        // names the action a click would take.
        String[] wanted = {menu.running() ? "stop" : "start",
                menu.chunkLoading() ? "chunk_on" : "chunk_off", "restart"};
        for (int i = 0; i < 3; i++) {
            if (GuiDraw.isOver(mouseX, mouseY, leftPos + BTN_X, topPos + BTN_Y[i], BTN_W, BTN_H)) {
                graphics.setComponentTooltipForNextFrame(font,
                        List.of(Component.translatable("gui.alrinia.quarry.btn." + wanted[i]),
                                Component.translatable("gui.alrinia.quarry.btn." + wanted[i] + ".desc")
                                        .withStyle(ChatFormatting.GRAY)),
                        mouseX, mouseY);
                return;
            }
        }
        // Leere Slots nennen, was hineinkommt.
        if (menu.getCarried().isEmpty()) {
            // Keys follow SLOT_POS order: indices 4 to 6 share the upgrade hint and 7 is the
            // battery.
            String[] slotKeys = {"cpu", "ram", "lens", "fuel", "upgrade", "upgrade", "upgrade", "battery"};
            for (int i = 0; i < slotKeys.length; i++) {
                int[] pos = QuarryMenu.SLOT_POS[i];
                // Only empty slots get a hint, tested on a 16 by 16 box at the slot position, and
                // the enclosing check skips hints while the cursor carries a stack.
                if (!menu.slots.get(i).hasItem()
                        && GuiDraw.isOver(mouseX, mouseY, leftPos + pos[0], topPos + pos[1], 16, 16)) {
                    graphics.setTooltipForNextFrame(
                            Component.translatable("gui.alrinia.quarry.slot." + slotKeys[i]),
                            mouseX, mouseY);
                    return;
                }
            }
        }
    }
}
