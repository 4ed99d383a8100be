package de.alrinia.client.screen;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

/** Shared GUI drawing primitives (solid fills plus the vanilla slot sprite). */
public final class GuiDraw {

    private static final Identifier SLOT =
            Identifier.withDefaultNamespace("container/slot");

    private GuiDraw() {
    }

    /**
     * Draws a panel: black 1px outer frame with cut corners, light grey fill,
     * a 2px white highlight on the top/left and a dark shadow on the bottom/right.
     */
    public static void panel(GuiGraphicsExtractor g, int x, int y, int w, int h) {
        // The two overlapping black fills leave the four corner pixels unpainted, which gives the
        // cut corners; one fill skips the outer columns and the other skips the outer rows.
        g.fill(x + 1, y, x + w - 1, y + h, 0xFF000000);
        g.fill(x, y + 1, x + w, y + h - 1, 0xFF000000);
        g.fill(x + 1, y + 1, x + w - 1, y + h - 1, 0xFFC6C6C6);
        // The top highlight stops at w - 2 and the left one at h - 2, so the bottom-right shadow
        // keeps its corner pixels.
        g.fill(x + 1, y + 1, x + w - 2, y + 3, 0xFFFFFFFF);
        g.fill(x + 1, y + 1, x + 3, y + h - 2, 0xFFFFFFFF);
        g.fill(x + 3, y + h - 3, x + w - 1, y + h - 1, 0xFF555555);
        g.fill(x + w - 3, y + 3, x + w - 1, y + h - 1, 0xFF555555);
    }

    /** Vanilla 18x18 item slot. */
    public static void slot(GuiGraphicsExtractor g, int x, int y) {
        // The 18x18 sprite is drawn one pixel up and left, so (x, y) is the 16x16 item position
        // inside it, as with slot().
        g.blitSprite(RenderPipelines.GUI_TEXTURED, SLOT, x - 1, y - 1, 18, 18);
    }

    /** A greyed-out slot crossed out with a dark X. */
    public static void lockedSlot(GuiGraphicsExtractor g, int x, int y) {
        g.fill(x - 1, y - 1, x + 17, y + 17, 0xFF555555);
        g.fill(x, y, x + 16, y + 16, 0xFF6E6E6E);
        // Ten steps (3..12) per diagonal; the second mirrors the first with 15 - i, e.g. i = 3
        // paints columns 3 and 12.
        for (int i = 3; i < 13; i++) {
            g.fill(x + i, y + i, x + i + 1, y + i + 1, 0xFF404040);
            g.fill(x + 15 - i, y + i, x + 16 - i, y + i + 1, 0xFF404040);
        }
    }

    /**
     * Energy bar: a dark cell with a darker frame, filled bottom-up from red
     * (low) through yellow to green (full), with a faint highlight strip on the left.
     */
    public static void energyBar(GuiGraphicsExtractor g, int x, int y, int w, int h,
                                 long energy, long capacity) {
        g.fill(x - 1, y - 1, x + w + 1, y + h + 1, 0xFF373737);
        g.fill(x, y, x + w, y + h, 0xFF1E1E1E);
        if (capacity > 0 && energy > 0) {
            // Any positive energy shows at least one row. Example: h 34, energy 500, capacity 1000
            // gives 17 rows.
            int filled = (int) Math.max(1, Math.round((double) h * energy / capacity));
            for (int i = 0; i < filled; i++) {
                // The colour depends on the row's height, not the fill fraction, so a half-full
                // bar tops out at yellow. Both halves meet at red 230, green 210 when t = 0.5.
                float t = (float) i / h;
                int col = t < 0.5f
                        ? (230 << 16) | ((int) (40 + t * 2 * 170) << 8) | 40
                        : ((int) (230 - (t - 0.5f) * 2 * 170) << 16) | (210 << 8) | 40;
                g.fill(x, y + h - 1 - i, x + w, y + h - i, 0xFF000000 | col);
            }
            g.fill(x + 1, y + h - filled, x + 2, y + h, 0x40FFFFFF);
        }
    }

    /** Larger slot background with a dark outer frame and a white highlight edge. */
    public static void bigSlot(GuiGraphicsExtractor g, int x, int y) {
        g.fill(x - 5, y - 5, x + 21, y + 21, 0xFF373737);
        g.fill(x - 4, y - 4, x + 21, y + 21, 0xFFFFFFFF);
        g.fill(x - 4, y - 4, x + 20, y + 20, 0xFF8B8B8B);
    }

    /** Thermometer: dark cell with a darker frame, filled from the bottom, blue (cold) to red (hot). */
    public static void thermometer(GuiGraphicsExtractor g, int x, int y, int w, int h,
                                   int value, int max) {
        g.fill(x - 1, y - 1, x + w + 1, y + h + 1, 0xFF373737);
        g.fill(x, y, x + w, y + h, 0xFF1E1E1E);
        // A negative value is clamped to an empty bar. Example: h 52, value 500, max 1000 gives 26
        // rows.
        int filled = Math.round((float) h * Math.max(0, value) / max);
        for (int i = 0; i < filled; i++) {
            float t = (float) i / h;
            int r = 60 + (int) (t * 195);
            int gr = Math.max(0, (int) (120 + 60 * Math.sin(t * Math.PI) - 100 * t));
            int b = Math.max(0, (int) (230 - 210 * t));
            g.fill(x, y + h - 1 - i, x + w, y + h - i, 0xFF000000 | (r << 16) | (gr << 8) | b);
        }
    }

    /**
     * The right and bottom edges are exclusive, so a 16-wide box at x covers x..x+15.
     */
    public static boolean isOver(int mouseX, int mouseY, int x, int y, int w, int h) {
        return mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
    }

    public static void battery(GuiGraphicsExtractor g, int x, int y, boolean hasItem) {
        slot(g, x, y);
        if (hasItem) {
            return;
        }

        // The semi-transparent battery outline is drawn only while the slot is empty.
        int body = 0x80373737;
        g.fill(x + 5, y + 3, x + 11, y + 14, body);
        g.fill(x + 7, y + 2, x + 9, y + 3, body);
        g.fill(x + 6, y + 9, x + 10, y + 13, 0x8043A047);
    }
}
