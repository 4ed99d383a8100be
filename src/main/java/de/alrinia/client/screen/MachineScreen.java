/*
 * Draws a machine container from the menu's synced values using the GuiDraw primitives, and adds a
 * collapsible side-configuration panel outside the right edge of the main image. The only state
 * the screen keeps is configOpen. Clicking the tab toggles it, and it controls whether the panel
 * is drawn, whether its clicks are routed, whether its area counts as outside, and whether its
 * tooltips show. Clicks on a face cell go to the server as container button ids. The cell colours
 * are read back through menu.getSide on every frame, so the screen never changes a mode locally.
 */
package de.alrinia.client.screen;

import de.alrinia.energy.EnergyUtil;
import de.alrinia.machine.RelativeSide;
import de.alrinia.machine.SideMode;
import de.alrinia.menu.MachineMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;

/**
 * Screen of the machine: energy bar, slots, progress arrow and, depending on
 * the machine, a thermometer and an additive slot.
 *
 * A small config tab sticks out of the right edge; opening it shows the
 * side panel where every face of the machine gets its {@link SideMode}.
 */
public class MachineScreen extends AbstractContainerScreen<MachineMenu> {

    private static final Identifier ARROW = Identifier.withDefaultNamespace("container/furnace/burn_progress");

    /**
     * All offsets are relative to leftPos/topPos, and the same constants serve for drawing and for
     * tooltip hit boxes, which keeps the two aligned.
     */
    private static final int BAR_X = 8, BAR_Y = 17, BAR_W = 14, BAR_H = 34;
    private static final int ARROW_X = 74, ARROW_Y = 34;
    /**
     * Besides the thermometer itself, these also place the insulation indicator drawn from HEAT_Y
     * + HEAT_H + 2 to + 7.
     */
    private static final int HEAT_X = 132, HEAT_Y = 17, HEAT_W = 8, HEAT_H = 52;
    /** The right-side tab stub and its opened panel. */
    private static final int TAB_W = 22, TAB_H = 22;
    /**
     * The panel opens below the tab: panelY is topPos + 4 + 22 + 2 = topPos + 28, leaving a 2px
     * gap.
     */
    private static final int PANEL_W = 70, PANEL_H = 78;
    private static final int BTN = 18;
    /** Button cells inside the panel: [x, y] relative to the panel, indexed by {@link RelativeSide} ordinal. */
    private static final int[][] BTN_POS = {
            {26, 34},
            {48, 56},
            { 4, 34},
            {48, 34},
            {26, 12},
            {26, 56}
    };

    /**
     * Starts false; it is changed only by a click on the tab.
     */
    private boolean configOpen;

    public MachineScreen(MachineMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }

    /**
     * Tab and panel share the same x, flush with the right edge of the main image.
     */
    private int tabX() {
        return leftPos + imageWidth;
    }

    private int tabY() {
        return topPos + 4;
    }

    private int panelX() {
        return leftPos + imageWidth;
    }

    private int panelY() {
        return topPos + 4 + TAB_H + 2;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        int mx = (int) event.x();
        int my = (int) event.y();
        // The tab is tested first, so it toggles whether or not the panel is open.
        if (GuiDraw.isOver(mx, my, tabX(), tabY(), TAB_W, TAB_H)) {
            configOpen = !configOpen;
            playClick();
            return true;
        }
        if (configOpen) {
            for (RelativeSide face : RelativeSide.values()) {
                int[] p = BTN_POS[face.ordinal()];
                if (GuiDraw.isOver(mx, my, panelX() + p[0], panelY() + p[1], BTN, BTN)) {
                    // A left click sends the face ordinal 0 to 5, and a right click (button 1)
                    // adds 6. For example, right-clicking the face with ordinal 2 sends id 8.
                    int button = face.ordinal() + (event.button() == 1 ? 6 : 0);
                    minecraft.gameMode.handleInventoryButtonClick(menu.containerId, button);
                    playClick();
                    return true;
                }
            }
            // Clicks on empty panel background are consumed so they never reach the vanilla slot
            // handling.
            if (GuiDraw.isOver(mx, my, panelX(), panelY(), PANEL_W, PANEL_H)) {
                return true;
            }
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    protected boolean hasClickedOutside(double mouseX, double mouseY, int guiLeft, int guiTop) {
        // The tab and the open panel lie outside imageWidth, so without these checks a click on
        // them would be handled as a click outside the container window.
        if (GuiDraw.isOver((int) mouseX, (int) mouseY, tabX(), tabY(), TAB_W, TAB_H)) {
            return false;
        }
        if (configOpen && GuiDraw.isOver((int) mouseX, (int) mouseY, panelX(), panelY(), PANEL_W, PANEL_H)) {
            return false;
        }
        return super.hasClickedOutside(mouseX, mouseY, guiLeft, guiTop);
    }

    private void playClick() {
        minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
    }

    /** The tab stub on the right edge with its arrow icon, and the side panel when open. */
    private void extractSideTab(GuiGraphicsExtractor g) {
        int tx = tabX();
        int ty = tabY();
        // Starting 3px left of the tab and 3px wider makes it overlap the main panel's right
        // border, so the two frames merge.
        GuiDraw.panel(g, tx - 3, ty, 3 + TAB_W, TAB_H);

        // diagonal arrow icon, orange while the panel is open
        int glyph = configOpen ? 0xFFFF9800 : 0xFF505050;
        // The glyph is a 3x3 tail at the bottom left, a diagonal of seven 2x2 steps, and two bars
        // forming the head at the top right.
        g.fill(tx + 5, ty + 14, tx + 8, ty + 17, glyph);
        // Each step moves 1px right and 1px up: i = 0 covers tx+7..9, ty+13..15, and i = 6 covers
        // tx+13..15, ty+7..9.
        for (int i = 0; i < 7; i++) {
            g.fill(tx + 7 + i, ty + 13 - i, tx + 9 + i, ty + 15 - i, glyph);
        }
        g.fill(tx + 13, ty + 4, tx + 17, ty + 6, glyph);
        g.fill(tx + 15, ty + 4, tx + 17, ty + 9, glyph);
        if (!configOpen) {
            return;
        }

        int px = panelX();
        int py = panelY();
        GuiDraw.panel(g, px - 3, py, PANEL_W + 3, PANEL_H);
        g.text(font, Component.translatable("gui.alrinia.sides"), px + 4, py + 3, 0xFF404040, false);
        // one cell per face, coloured by its mode and labelled with the face's short name
        for (RelativeSide face : RelativeSide.values()) {
            int[] p = BTN_POS[face.ordinal()];
            int x = px + p[0];
            int y = py + p[1];
            // The mode is read from the menu on each frame, so a server-side change shows up
            // without any local bookkeeping.
            SideMode mode = menu.getSide(face);
            g.fill(x, y, x + BTN, y + BTN, 0xFF373737);
            g.fill(x + 1, y + 1, x + BTN - 1, y + BTN - 1, mode.color);
            // The short label key is the face's own key with ".short" appended.
            String label = Component.translatable(face.translationKey() + ".short").getString();
            g.centeredText(font, label, x + BTN / 2, y + 5, 0xFF000000);
        }
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(g, mouseX, mouseY, partialTick);
        int x = leftPos;
        int y = topPos;
        GuiDraw.panel(g, x, y, imageWidth, imageHeight);

        // energy bar
        GuiDraw.energyBar(g, x + BAR_X, y + BAR_Y, BAR_W, BAR_H,
                menu.getEnergy(), menu.getCapacity());

        // main slots, battery slot, big slot and the three upgrade slots
        GuiDraw.slot(g, x + 48, y + 35);
        // Index size minus 37 is the slot just before the last 36 slots, which is the number of
        // inventory and hotbar slots drawn below. The battery icon shows only while that slot is
        // empty.
        GuiDraw.battery(g, x + 7, y + 55, menu.slots.get(menu.slots.size() - 37).hasItem());
        GuiDraw.bigSlot(g, x + 108, y + 35);
        for (int row = 0; row < 3; row++) {
            GuiDraw.slot(g, x + 152, y + 17 + row * 18);
        }

        // progress arrow over a thin background track
        g.fill(x + ARROW_X, y + ARROW_Y + 6,
                x + ARROW_X + 22, y + ARROW_Y + 10, 0xFF8B8B8B);
        // Progress scaled to the 24px sprite width and rounded up: 0.5 gives 12px, and any
        // positive progress shows at least 1px.
        int fill = Mth.ceil(menu.getProgress() * 24);
        if (fill > 0) {
            // Only the leftmost fill columns of the 24x16 sprite are drawn, so the arrow grows
            // from left to right.
            g.blitSprite(RenderPipelines.GUI_TEXTURED, ARROW, 24, 16,
                    0, 0, x + ARROW_X, y + ARROW_Y, fill, 16);
        }

        if (menu.hasHeat()) {
            // 1000 is the full-scale value: heat 500 fills 26 of the 52px.
            GuiDraw.thermometer(g, x + HEAT_X, y + HEAT_Y, HEAT_W, HEAT_H, menu.getHeat(), 1000);
            // insulation indicator below the thermometer: green = insulated, red = not insulated
            int insulation = menu.getInsulation();
            // A negative value hides the indicator. 1 draws green, and any other non-negative
            // value draws red.
            if (insulation >= 0) {
                g.fill(x + HEAT_X - 1, y + HEAT_Y + HEAT_H + 2,
                        x + HEAT_X + HEAT_W + 1, y + HEAT_Y + HEAT_H + 7, 0xFF373737);
                g.fill(x + HEAT_X, y + HEAT_Y + HEAT_H + 3,
                        x + HEAT_X + HEAT_W, y + HEAT_Y + HEAT_H + 6,
                        insulation == 1 ? 0xFF4CAF50 : 0xFFE53935);
            }
        }
        // additive slot, only for machines that use one
        if (menu.hasAdditive()) {
            GuiDraw.slot(g, x + 48, y + 57);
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

        // Drawn last so the tab and panel lie on top of the main panel's right edge.
        extractSideTab(g);
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor g, int mouseX, int mouseY) {
        super.extractLabels(g, mouseX, mouseY);
        // structure warning
        if (menu.getFormed() == 0) {
            // The tooltip box at (74, 18, 78, 12) in extractTooltip covers this warning text.
            g.text(font, Component.translatable("gui.alrinia.structure_missing"), 74, 20, 0xFFC62828, false);
        }
        // speed and parallel count below the arrow, energy usage beneath
        String counter = menu.getSpeed() + " %"
                + (menu.getParallel() > 1 ? "  x" + menu.getParallel() : "");
        g.text(font, counter, 74, 55, 0xFF404040, false);
        // Usage is shown only while positive; zero or negative hides the line.
        if (menu.getUsage() > 0) {
            g.text(font, "-" + menu.getUsage() + " FE/t", 74, 65, 0xFFB71C1C, false);
        }
    }

    /**
     * Returns true on the first cell under the mouse, so the caller can stop its tooltip chain.
     * Callers check configOpen first, since the cells are tested even when the panel is hidden.
     */
    private boolean sideTooltip(GuiGraphicsExtractor g, int mouseX, int mouseY) {
        for (RelativeSide face : RelativeSide.values()) {
            int[] p = BTN_POS[face.ordinal()];
            if (GuiDraw.isOver(mouseX, mouseY, panelX() + p[0], panelY() + p[1], BTN, BTN)) {
                SideMode mode = menu.getSide(face);
                g.setTooltipForNextFrame(font, List.of(
                        Component.translatable(face.translationKey()),
                        Component.translatable(mode.translationKey()).withColor(mode.color),
                        Component.translatable(mode.translationKey() + ".desc"),
                        Component.translatable("gui.alrinia.sides.hint")),
                        Optional.empty(), mouseX, mouseY);
                return true;
            }
        }
        return false;
    }

    @Override
    protected void extractTooltip(GuiGraphicsExtractor g, int mouseX, int mouseY) {
        // The else-if chain shows at most one custom tooltip, in priority order: energy bar,
        // thermometer, structure warning, additive slot, arrow, tab, side cells, then upgrade
        // slots.
        super.extractTooltip(g, mouseX, mouseY);
        int x = leftPos;
        int y = topPos;
        if (GuiDraw.isOver(mouseX, mouseY, x + BAR_X, y + BAR_Y, BAR_W, BAR_H)) {
            g.setTooltipForNextFrame(EnergyUtil.tooltip(menu.getEnergy(), menu.getCapacity()), mouseX, mouseY);
        } else if (menu.hasHeat() && GuiDraw.isOver(mouseX, mouseY, x + HEAT_X, y + HEAT_Y, HEAT_W, HEAT_H)) {
            List<Component> lines = new ArrayList<>();
            lines.add(Component.translatable("gui.alrinia.heat", menu.getHeat()));
            lines.add(Component.translatable("gui.alrinia.heat.hint"));
            // An insulation value other than 0 or 1 adds neither line, which matches the hidden
            // indicator in the background.
            if (menu.getInsulation() == 1) {
                lines.add(Component.translatable("gui.alrinia.insulated").withColor(0xFF4CAF50));
            } else if (menu.getInsulation() == 0) {
                lines.add(Component.translatable("gui.alrinia.not_insulated").withColor(0xFFE53935));
                // The danger line appears only when the machine is not insulated and heat is 300
                // or more.
                if (menu.getHeat() >= 300) {
                    lines.add(Component.translatable("gui.alrinia.heat.danger").withColor(0xFFFF9800));
                }
            }
            g.setTooltipForNextFrame(font, lines, Optional.empty(), mouseX, mouseY);
        } else if (menu.getFormed() == 0 && GuiDraw.isOver(mouseX, mouseY, x + 74, y + 18, 78, 12)) {
            g.setTooltipForNextFrame(font, List.of(
                    Component.translatable("gui.alrinia.structure_missing"),
                    Component.translatable("gui.alrinia.structure_hint")),
                    Optional.empty(), mouseX, mouseY);
        } else if (menu.hasAdditive() && menu.getCarried().isEmpty()
                && !menu.slots.get(5).hasItem()
                && GuiDraw.isOver(mouseX, mouseY, x + 48, y + 57, 16, 16)) {
            g.setTooltipForNextFrame(font, List.of(
                    Component.translatable("gui.alrinia.additive"),
                    Component.translatable("gui.alrinia.additive.hint")),
                    Optional.empty(), mouseX, mouseY);
        } else if (GuiDraw.isOver(mouseX, mouseY, x + ARROW_X, y + ARROW_Y, 24, 16)) {
            g.setTooltipForNextFrame(Component.translatable(
                    "gui.alrinia.progress", Math.round(menu.getProgress() * 100)), mouseX, mouseY);
        } else if (GuiDraw.isOver(mouseX, mouseY, tabX(), tabY(), TAB_W, TAB_H)) {
            g.setTooltipForNextFrame(Component.translatable("gui.alrinia.sides.tab"), mouseX, mouseY);
        } else if (configOpen && sideTooltip(g, mouseX, mouseY)) {
            // Returning here skips the upgrade-slot hints once a side cell has set its tooltip.
            return;
        } else if (menu.getCarried().isEmpty()) {
            // Menu slots 2 to 4 pair with the three upgrade slots drawn at x + 152, one 18px row
            // apart.
            for (int i = 0; i < 3; i++) {
                if (!menu.slots.get(2 + i).hasItem()
                        && GuiDraw.isOver(mouseX, mouseY, x + 152, y + 17 + i * 18, 16, 16)) {
                    g.setTooltipForNextFrame(Component.translatable("gui.alrinia.upgrade_slot"), mouseX, mouseY);
                }
            }
        }
    }
}
