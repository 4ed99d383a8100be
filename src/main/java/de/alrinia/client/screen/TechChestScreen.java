/*
 * Client screen for the Tech Chest menu that draws a paged storage grid, four upgrade slots, sort
 * and deposit tool buttons and page arrows, and turns clicks and wheel scrolling into numbered
 * menu button presses sent through the game mode. All state it shows (current page, page count,
 * active slot count, multiplier) is read from the menu each frame. The position constants are
 * shared by drawing, tooltips and click handling, so the drawn boxes and the hit areas stay in
 * step. Page changes are applied to the menu locally first and then sent.
 */
package de.alrinia.client.screen;

import de.alrinia.menu.TechChestMenu;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

/** Tech Chest screen: paged mass-storage grid + sort/deposit + the 4 upgrade slots. */
public class TechChestScreen extends AbstractContainerScreen<TechChestMenu> {

    /**
     * Panel-relative positions of the page arrows and the tool buttons; drawing and hit tests add
     * leftPos/topPos to these.
     */
    private static final int PREV_X = 120;
    private static final int NEXT_X = 150;
    private static final int BTN_Y = 5;
    private static final int TOOL_X = 176;
    private static final int SORT_Y = 112;
    private static final int DEP_Y = 126;
    private static final int TOOL_W = 20;
    private static final int TOOL_H = 12;

    public TechChestScreen(TechChestMenu menu, Inventory inv, Component title) {
        // Panel is 200 wide and 222 tall; the extra width beyond the 9-column grid holds the
        // upgrade rail and tool buttons.
        super(menu, inv, title, 200, 222);
        // Player inventory label sits just above the inventory grid.
        this.inventoryLabelY = 129;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mx, int my, float pt) {
        super.extractBackground(g, mx, my, pt);
        int x = leftPos, y = topPos;
        GuiDraw.panel(g, x, y, imageWidth, imageHeight);

        int active = menu.active();
        int page = menu.page();
        // 54 storage slots per page: slots past `active` are drawn locked.
        for (int i = 0; i < TechChestMenu.PER_PAGE; i++) {
            // Absolute storage index of this cell, e.g. page 1, cell 10 with 54 per page gives 64,
            // which is locked unless active exceeds 64.
            int abs = page * TechChestMenu.PER_PAGE + i;
            // Nine columns of 18px cells; cell 10 lands in column 1, row 1, at x+26, y+36.
            int sx = x + 8 + (i % 9) * 18;
            int sy = y + 18 + (i / 9) * 18;
            if (abs < active) {
                GuiDraw.slot(g, sx, sy);
            } else {
                GuiDraw.lockedSlot(g, sx, sy);
            }
        }
        // Upgrade slots rail (x=178) on an inset background.
        g.fill(x + 178 - 4, y + 18 - 4, x + 178 + 20, y + 18 + 20 * 4, 0xFF8B8B8B);
        // Four upgrade slot backgrounds spaced 20px apart, matching the inset fill drawn just
        // above.
        for (int i = 0; i < 4; i++) GuiDraw.slot(g, x + 178, y + 18 + i * 20);

        // Page arrows.
        if (menu.pages() > 1) {
            // An arrow is drawn greyed and unhovered when no page lies in its direction, so on the
            // first page the left arrow is disabled.
            arrow(g, x + PREV_X, y + BTN_Y, false, page > 0, mx, my);
            arrow(g, x + NEXT_X, y + BTN_Y, true, page < menu.pages() - 1, mx, my);
        }

        tool(g, x + TOOL_X, y + SORT_Y, mx, my);
        tool(g, x + TOOL_X, y + DEP_Y, mx, my);

        // Player inventory + hotbar.
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                GuiDraw.slot(g, x + 8 + col * 18, y + 140 + row * 18);
        // Hotbar row sits at y+198, a 4px gap below the three inventory rows that end at 140+3*18
        // = 194.
        for (int col = 0; col < 9; col++) GuiDraw.slot(g, x + 8 + col * 18, y + 140 + 58);
    }

    /**
     * Draws a 20x12 button as a dark border around a face that lightens while the mouse is over
     * it; the caption is drawn separately in extractLabels.
     */
    private void tool(GuiGraphicsExtractor g, int x, int y, int mx, int my) {
        boolean hov = GuiDraw.isOver(mx, my, x, y, TOOL_W, TOOL_H);
        g.fill(x, y, x + TOOL_W, y + TOOL_H, 0xFF373737);
        g.fill(x + 1, y + 1, x + TOOL_W - 1, y + TOOL_H - 1, hov ? 0xFF9E9E9E : 0xFF7A7A7A);
    }

    private void arrow(GuiGraphicsExtractor g, int x, int y, boolean right, boolean on, int mx, int my) {
        // A disabled arrow never shows hover, so it keeps the flat dark fill.
        boolean hov = on && GuiDraw.isOver(mx, my, x, y, 12, 10);
        g.fill(x, y, x + 12, y + 10, on ? (hov ? 0xFF9E9E9E : 0xFF7A7A7A) : 0xFF555555);
        // Widen the chevron from a tip at the near edge: forward it points right ">",
        // mirrored it points left "<".
        for (int i = 0; i < 4; i++) {
            // For a right arrow, column i=0 at x+4 spans y+1..y+9 and column i=3 at x+7 spans only
            // y+4..y+6, narrowing to a tip on the right; the left arrow reverses the x order.
            int px = right ? (x + 4 + i) : (x + 7 - i);
            g.fill(px, y + 1 + i, px + 1, y + 9 - i, 0xFFFFFFFF);
        }
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor g, int mx, int my) {
        super.extractLabels(g, mx, my);
        if (menu.pages() > 1) {
            // Page is stored zero-based but shown one-based, so page 0 of 3 reads "1/3".
            String pg = (menu.page() + 1) + "/" + menu.pages();
            g.text(font, pg, 134, 6, 0xFF404040, false);
        }
        // Label coordinates here are panel-relative, unlike the tooltip and click checks, which
        // add leftPos/topPos; each caption is centred by subtracting half its text width.
        g.text(font, "A-Z", TOOL_X + TOOL_W / 2 - font.width("A-Z") / 2, SORT_Y + 2, 0xFFFFFFFF, false);
        g.text(font, "\u2193", TOOL_X + TOOL_W / 2 - font.width("\u2193") / 2, DEP_Y + 2, 0xFFFFFFFF, false);
        // Capacity overview above the tool buttons.
        String info = menu.active() + " \u00b7 \u00d7" + menu.mult();
        g.text(font, info, TOOL_X + TOOL_W / 2 - font.width(info) / 2, SORT_Y - 12, 0xFF404040, false);
    }

    @Override
    protected void extractTooltip(GuiGraphicsExtractor g, int mx, int my) {
        super.extractTooltip(g, mx, my);
        // While an item is carried on the cursor, the tool and upgrade-slot tooltips are
        // suppressed.
        if (!menu.getCarried().isEmpty()) return;
        if (GuiDraw.isOver(mx, my, leftPos + TOOL_X, topPos + SORT_Y, TOOL_W, TOOL_H)) {
            g.setTooltipForNextFrame(Component.translatable("gui.alrinia.tech_chest.sort"), mx, my);
        }
        if (GuiDraw.isOver(mx, my, leftPos + TOOL_X, topPos + DEP_Y, TOOL_W, TOOL_H)) {
            g.setTooltipForNextFrame(Component.translatable("gui.alrinia.tech_chest.deposit"), mx, my);
        }
        // Empty upgrade slots (108-111) show a label tooltip.
        for (int i = 0; i < 4; i++) {
            Slot s = menu.slots.get(108 + i);
            if (!s.hasItem() && GuiDraw.isOver(mx, my, leftPos + s.x, topPos + s.y, 16, 16)) {
                g.setTooltipForNextFrame(Component.translatable("gui.alrinia.tech_chest.upgrade_slot"), mx, my);
            }
        }
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean dbl) {
        int mx = (int) event.x(), my = (int) event.y();
        // Sort / deposit buttons.
        int[][] tools = {{SORT_Y, TechChestMenu.BUTTON_SORT}, {DEP_Y, TechChestMenu.BUTTON_DEPOSIT}};
        for (int[] t : tools) {
            if (GuiDraw.isOver(mx, my, leftPos + TOOL_X, topPos + t[0], TOOL_W, TOOL_H)) {
                minecraft.gameMode.handleInventoryButtonClick(menu.containerId, t[1]);
                minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
                return true;
            }
        }
        if (menu.pages() > 1) {
            int dir = -1;
            // dir stays -1 unless an enabled arrow is hit; the two arrow boxes (x 120-132 and
            // 150-162) do not overlap.
            if (GuiDraw.isOver(mx, my, leftPos + PREV_X, topPos + BTN_Y, 12, 10) && menu.page() > 0) dir = TechChestMenu.BUTTON_PREV;
            if (GuiDraw.isOver(mx, my, leftPos + NEXT_X, topPos + BTN_Y, 12, 10) && menu.page() < menu.pages() - 1) dir = TechChestMenu.BUTTON_NEXT;
            if (dir >= 0) {
                // Flip the visible page locally, then tell the server.
                menu.setPageClient(menu.page() + (dir == TechChestMenu.BUTTON_NEXT ? 1 : -1));
                minecraft.gameMode.handleInventoryButtonClick(menu.containerId, dir);
                minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
                return true;
            }
        }
        // Clicks outside the tools and arrows fall through to normal slot handling.
        return super.mouseClicked(event, dbl);
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double sx, double sy) {
        if (menu.pages() > 1 && sy != 0) {
            // Scrolling down (negative sy) moves forward; scrolling down on the last page gives an
            // out-of-range page, so the event is passed on unchanged.
            int dir = sy < 0 ? 1 : -1;
            int page = menu.page() + dir;
            if (page < 0 || page >= menu.pages()) return super.mouseScrolled(mx, my, sx, sy);
            // Flip the page locally like the arrows, then tell the server.
            menu.setPageClient(page);
            // Unlike the arrow clicks, a scroll page change plays no click sound.
            minecraft.gameMode.handleInventoryButtonClick(menu.containerId, dir == 1 ? TechChestMenu.BUTTON_NEXT : TechChestMenu.BUTTON_PREV);
            return true;
        }
        return super.mouseScrolled(mx, my, sx, sy);
    }
}
