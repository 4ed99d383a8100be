/*
 * Draws the energy cell screen: a 4 by 3 grid of twelve slots drawn open or locked according to
 * menu.isUnlocked, charge and discharge slots with arrows, an energy bar, and a tab right of the
 * main panel that toggles a side configuration panel. configOpen is client-side state read by
 * click handling, hasClickedOutside, drawing and tooltips. The tab and panel lie beyond
 * imageWidth, so hasClickedOutside must exclude them, or clicks there would count as outside the
 * container. A side button click sends that side's ordinal as a button id, and the mode drawn for
 * each side is read back through menu.getSide. BTN_POS is indexed by ordinal, so it needs one
 * entry per RelativeSide constant, in declaration order.
 */
package de.alrinia.client.screen;

import de.alrinia.energy.EnergySideMode;
import de.alrinia.energy.EnergyUtil;
import de.alrinia.machine.RelativeSide;
import de.alrinia.menu.EnergyCellMenu;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Inventory;

/**
 * Oberfläche der Energiezelle: zwölf Schächte (gesperrte grau), Lade- und
 * Entladeschacht, Energieanzeige und rechts ein aufklappbares Panel, in dem
 * sich der Modus jeder relativen Seite umschalten lässt.
 */
public class EnergyCellScreen extends AbstractContainerScreen<EnergyCellMenu>
{
    /**
     * The energy bar rectangle, relative to the screen origin, is used by both drawing and the
     * tooltip hit test.
     */
    private static final int BAR_X = 152;
    private static final int BAR_Y = 17;
    private static final int BAR_W = 14;
    private static final int BAR_H = 52;
    /**
     * The tab is attached to the right edge of the main panel, 4 pixels below its top.
     */
    private static final int TAB_W = 22;
    private static final int TAB_H = 22;
    /**
     * The panel is large enough for every button: the furthest reach 48+18=66 fits in the width of
     * 70, and 56+18=74 fits in the height of 78.
     */
    private static final int PANEL_W = 70;
    private static final int PANEL_H = 78;
    private static final int BTN = 18;

    /** Knopf-Positionen der relativen Seiten im Panel, nach Ordinal. */
    private static final int[][] BTN_POS = new int[][]{
            {26, 34},
            {48, 56},
            {4, 34},
            {48, 34},
            {26, 12},
            {26, 56},
    };

    /**
     * This is toggled only by clicking the tab; it starts false with each new screen.
     */
    private boolean configOpen;

    public EnergyCellScreen(EnergyCellMenu menu, Inventory inventory, Component title)
    {
        super(menu, inventory, title);
    }

    private int tabX()
    {
        return leftPos + imageWidth;
    }

    private int tabY()
    {
        return topPos + 4;
    }

    private int panelX()
    {
        return leftPos + imageWidth;
    }

    private int panelY()
    {
        // The panel starts 2 pixels below the tab, at topPos+4+22+2 = topPos+28.
        return topPos + 4 + TAB_H + 2;
    }

    private void playClick()
    {
        minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick)
    {
        int mx = (int) event.x();
        int my = (int) event.y();
        // The tab is tested first and regardless of configOpen, because it is always visible.
        if (GuiDraw.isOver(mx, my, tabX(), tabY(), TAB_W, TAB_H))
        {
            configOpen = !configOpen;
            playClick();
            return true;
        }
        if (configOpen)
        {
            for (RelativeSide side : RelativeSide.values())
            {
                int[] position = BTN_POS[side.ordinal()];
                // This uses the same positions as drawing; e.g. left-clicking the side with
                // ordinal 2 sends id 2, right-clicking it sends 8.
                if (GuiDraw.isOver(mx, my, panelX() + position[0], panelY() + position[1], BTN, BTN))
                {
                    // Rechtsklick verschiebt die Knopf-ID um 6
                    minecraft.gameMode.handleInventoryButtonClick(menu.containerId,
                            side.ordinal() + (event.button() == 1 ? 6 : 0));
                    playClick();
                    return true;
                }
            }
            // Clicks on the panel's empty areas are consumed so they do nothing.
            if (GuiDraw.isOver(mx, my, panelX(), panelY(), PANEL_W, PANEL_H))
                return true;
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    protected boolean hasClickedOutside(double mouseX, double mouseY, int guiLeft, int guiTop)
    {
        // Without these checks, clicks on the tab or open panel, which lie outside imageWidth,
        // would be treated as outside the container.
        if (GuiDraw.isOver((int) mouseX, (int) mouseY, tabX(), tabY(), TAB_W, TAB_H))
            return false;
        if (configOpen && GuiDraw.isOver((int) mouseX, (int) mouseY, panelX(), panelY(), PANEL_W, PANEL_H))
            return false;
        return super.hasClickedOutside(mouseX, mouseY, guiLeft, guiTop);
    }

    private void extractSideTab(GuiGraphicsExtractor graphics)
    {
        int x = tabX();
        int y = tabY();
        // The tab starts 3 pixels left of its anchor, overlapping the main panel's border, and is
        // 3 pixels wider, so its right edge stays at x+TAB_W.
        GuiDraw.panel(graphics, x - 3, y, TAB_W + 3, TAB_H);

        // The icon colour signals whether the panel is open.
        int color = configOpen ? 0xFFFF9800 : 0xFF505050;
        graphics.fill(x + 5, y + 14, x + 8, y + 17, color);
        // The loop steps up and to the right with 2 by 2 blocks, drawing the diagonal stroke of
        // the icon.
        for (int i = 0; i < 7; i++)
            graphics.fill(x + 7 + i, y + 13 - i, x + 9 + i, y + 15 - i, color);
        graphics.fill(x + 13, y + 4, x + 17, y + 6, color);
        graphics.fill(x + 15, y + 4, x + 17, y + 9, color);

        // Everything below draws the panel and runs only while it is open.
        if (!configOpen)
            return;

        int px = panelX();
        int py = panelY();
        // The same 3-pixel overlap used for the tab joins the panel to the main frame.
        GuiDraw.panel(graphics, px - 3, py, PANEL_W + 3, PANEL_H);
        graphics.text(font, Component.translatable("gui.alrinia.sides"), px + 4, py + 3, 0xFF404040, false);
        for (RelativeSide side : RelativeSide.values())
        {
            int[] position = BTN_POS[side.ordinal()];
            int bx = px + position[0];
            int by = py + position[1];
            EnergySideMode mode = menu.getSide(side);
            graphics.fill(bx, by, bx + BTN, by + BTN, 0xFF373737);
            // The button is filled with its side's current mode colour inside a one-pixel frame.
            graphics.fill(bx + 1, by + 1, bx + BTN - 1, by + BTN - 1, mode.color);
            // The short label comes from the side's translation key plus .short and is centered at
            // bx+9, half of BTN.
            graphics.centeredText(font, Component.translatable(side.translationKey() + ".short").getString(),
                    bx + 9, by + 5, 0xFF000000);
        }
    }

    /** @return true, wenn gerade ein Seitenknopf unter dem Cursor liegt. */
    private boolean sideTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY)
    {
        // The first button under the cursor gets a four-line tooltip: side name, mode name in the
        // mode's colour, mode description, and the click hint.
        for (RelativeSide side : RelativeSide.values())
        {
            int[] position = BTN_POS[side.ordinal()];
            if (!GuiDraw.isOver(mouseX, mouseY, panelX() + position[0], panelY() + position[1], BTN, BTN))
                continue;
            EnergySideMode mode = menu.getSide(side);
            graphics.setTooltipForNextFrame(font, List.of(
                    Component.translatable(side.translationKey()),
                    Component.translatable(mode.translationKey()).withColor(mode.color),
                    Component.translatable(mode.translationKey() + ".desc"),
                    Component.translatable("gui.alrinia.sides.hint")), Optional.empty(), mouseX, mouseY);
            return true;
        }
        return false;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick)
    {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        int x = leftPos;
        int y = topPos;
        GuiDraw.panel(graphics, x, y, imageWidth, imageHeight);

        // -- Geräteschächte --
        for (int slot = 0; slot < 12; slot++)
        {
            // The grid has four columns: slot 5 gives column 1, row 1, drawn at x+62, y+35.
            int sx = x + 44 + (slot % 4) * 18;
            int sy = y + 17 + (slot / 4) * 18;
            if (menu.isUnlocked(slot))
                GuiDraw.slot(graphics, sx, sy);
            else
                GuiDraw.lockedSlot(graphics, sx, sy);
        }

        // -- Lade-/Entladeschacht mit Pfeilen --
        GuiDraw.slot(graphics, x + 8, y + 17);
        // The discharge slot sits 36 pixels below the charge slot; the two arrows between them at
        // y+37 and y+46 point up and down.
        GuiDraw.slot(graphics, x + 8, y + 53);
        arrow(graphics, x + 13, y + 37, true);
        arrow(graphics, x + 13, y + 46, false);

        // -- Spieler-Inventar --
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                GuiDraw.slot(graphics, x + 8 + col * 18, y + 84 + row * 18);
        for (int col = 0; col < 9; col++)
            GuiDraw.slot(graphics, x + 8 + col * 18, y + 142);

        // -- Energieanzeige --
        GuiDraw.energyBar(graphics, x + BAR_X, y + BAR_Y, BAR_W, BAR_H, menu.getEnergy(), menu.getCapacity());

        // The tab and panel are drawn last so they cover the main panel's right border.
        extractSideTab(graphics);
    }

    /**
     * The arrow has four rows of width 2i+1 (1, 3, 5, 7 pixels) centered on x+3; an up arrow puts
     * the narrow row on top, and a down arrow reverses the row order.
     */
    private static void arrow(GuiGraphicsExtractor graphics, int x, int y, boolean pointsUp)
    {
        int color = pointsUp ? 0xFF2E7D32 : 0xFFC62828;
        for (int i = 0; i < 4; i++)
        {
            int py = pointsUp ? y + i : y + 3 - i;
            graphics.fill(x + 3 - i, py, x + 4 + i, py + 1, color);
        }
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY)
    {
        super.extractLabels(graphics, mouseX, mouseY);
        // A capacity of 0 shows a warning on the player-inventory label line.
        if (menu.getCapacity() == 0)
        {
            graphics.text(font, Component.translatable("gui.alrinia.energy_cell.no_bars"),
                    62, inventoryLabelY, 0xFFB71C1C, false);
        }
    }

    @Override
    protected void extractTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY)
    {
        super.extractTooltip(graphics, mouseX, mouseY);
        int x = leftPos;
        int y = topPos;
        // Tooltips are checked in priority order; each branch returns once it has set one.
        if (GuiDraw.isOver(mouseX, mouseY, x + BAR_X, y + BAR_Y, BAR_W, BAR_H))
        {
            graphics.setTooltipForNextFrame(EnergyUtil.tooltip(menu.getEnergy(), menu.getCapacity()), mouseX, mouseY);
            return;
        }
        if (GuiDraw.isOver(mouseX, mouseY, tabX(), tabY(), TAB_W, TAB_H))
        {
            graphics.setTooltipForNextFrame(Component.translatable("gui.alrinia.sides.tab"), mouseX, mouseY);
            return;
        }
        // Side buttons are only checked while the panel is open, matching what is drawn.
        if (configOpen && sideTooltip(graphics, mouseX, mouseY))
            return;
        // Slot hints are suppressed while the cursor carries an item.
        if (!menu.getCarried().isEmpty())
            return;
        // Menu slots 12 and 13 follow the twelve grid slots 0 to 11 and are the charge and
        // discharge slots; each hint shows only while its slot is empty.
        if (GuiDraw.isOver(mouseX, mouseY, x + 8, y + 17, 16, 16) && !menu.slots.get(12).hasItem())
        {
            graphics.setTooltipForNextFrame(Component.translatable("gui.alrinia.energy_cell.charge"), mouseX, mouseY);
            return;
        }
        if (GuiDraw.isOver(mouseX, mouseY, x + 8, y + 53, 16, 16) && !menu.slots.get(13).hasItem())
        {
            graphics.setTooltipForNextFrame(Component.translatable("gui.alrinia.energy_cell.discharge"), mouseX, mouseY);
            return;
        }
        // Hinweis über gesperrten Schächten
        for (int slot = 0; slot < 12; slot++)
        {
            // This uses the same grid arithmetic as drawing, so the locked hint lines up with the
            // grey slots.
            if (menu.isUnlocked(slot))
                continue;
            int sx = x + 44 + (slot % 4) * 18;
            int sy = y + 17 + (slot / 4) * 18;
            if (GuiDraw.isOver(mouseX, mouseY, sx, sy, 16, 16))
            {
                graphics.setTooltipForNextFrame(Component.translatable("gui.alrinia.energy_cell.locked"), mouseX, mouseY);
                return;
            }
        }
    }
}
