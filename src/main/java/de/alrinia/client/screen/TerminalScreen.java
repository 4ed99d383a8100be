/*
 * Client screen for a storage terminal: it draws a filtered, sorted grid of the storage entries
 * the menu holds on the client, a 3×3 crafting grid, a result slot and the player inventory, and
 * turns clicks into packets for the server. refreshView rebuilds the cached view list only when
 * the menu's client version or the normalised search query changes. Drawing, hover lookup,
 * tooltips and clicks all index into that same list, offset by scroll rows. The menu's client
 * status picks what is drawn: entries (0), a dark overlay with a translated message (other
 * values), or neither (-1).
 */
package de.alrinia.client.screen;

import de.alrinia.menu.TerminalMenu;
import de.alrinia.network.AlriNiaNetwork;
import de.alrinia.storage.StorageNetwork;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

/**
 * ME-Terminal: Suchfeld, sortierbares Storage-Raster mit Scrollleiste,
 * Crafting-Feld sowie Spielerinventar.
 */
public class TerminalScreen extends AbstractContainerScreen<TerminalMenu> {
    // --- GUI-Layout ---
    private static final int W = 195, H = 258;
    /**
     * Grid origin relative to the panel; each cell is 18 px apart and items are drawn 16 px wide
     * at the cell origin.
     */
    private static final int GX = 8, GY = 18;          // Raster: 9×5
    private static final int COLS = 9, ROWS = 5;
    /**
     * The scrollbar height of 90 equals ROWS * 18, so the track spans exactly the visible grid.
     */
    private static final int SCROLL_X = 175, SCROLL_W = 12, SCROLL_H = 90;
    private static final int CLEAR_X = 26, CLEAR_Y = 116;           // Crafting-Clear-Knopf
    private static final int SORT_X = 175, SORT_Y = 4;

    /**
     * The order must match the sortMode switch in refreshView (1 name, 2 mod, anything else
     * count), and the length drives the modulo cycling in mouseClicked.
     */
    private static final String[] SORT_KEYS = {
            "gui.alrinia.terminal.sort.count",
            "gui.alrinia.terminal.sort.name",
            "gui.alrinia.terminal.sort.mod"};

    private EditBox search;
    /**
     * Counted in grid rows, not pixels; the first visible entry is view[scroll * COLS].
     */
    private int scroll;
    private int sortMode;                     // 0 Menge, 1 Name, 2 Mod
    /**
     * Compared with the menu's client version to skip rebuilds. A sort change resets it to -1 so
     * the next refreshView sees a mismatch and re-sorts, as long as the menu never reports -1
     * itself.
     */
    private int seenVersion = -1;
    private String seenQuery = "";
    /**
     * The filtered, sorted list that is shared by drawing, tooltips and clicks; indices from
     * entryIndexAt point into it.
     */
    private final List<StorageNetwork.Entry> view = new ArrayList<>();

    public TerminalScreen(TerminalMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, W, H);
        // Moves the inherited inventory label far below the panel so it is never visible.
        this.inventoryLabelY = 100000;          // Inventar-Beschriftung aus dem sichtbaren Bereich schieben
    }

    @Override
    protected void init() {
        super.init();
        search = new EditBox(this.font, leftPos + 103, topPos + 5, 67, 10,
                Component.translatable("gui.alrinia.terminal.search"));
        search.setMaxLength(50);
        search.setBordered(false);
        search.setTextColor(0xFFFFFFFF);
        search.setHint(Component.translatable("gui.alrinia.terminal.search").withStyle(ChatFormatting.DARK_GRAY));
        // Each text change only resets scroll; the list itself is rebuilt on the next background
        // pass because the new query no longer equals seenQuery.
        search.setResponder(s -> scroll = 0);
        addRenderableWidget(search);
    }

    private void refreshView() {
        // Trimming and lowercasing with Locale.ROOT means "  Stone " and "stone" hit the same
        // cached view.
        String q = search == null ? "" : search.getValue().trim().toLowerCase(Locale.ROOT);
        if (menu.getClientVersion() == seenVersion && q.equals(seenQuery)) return;
        seenVersion = menu.getClientVersion();
        seenQuery = q;
        view.clear();
        for (StorageNetwork.Entry e : menu.getClientEntries()) {
            if (q.isEmpty() || matches(e.proto(), q)) view.add(e);
        }
        // Count sorts descending. Name compares lowercased display names. Mod compares the full
        // registry key such as "minecraft:stone", so namespace sorts first and path second.
        // List.sort is stable, so ties keep the menu's order.
        Comparator<StorageNetwork.Entry> cmp = switch (sortMode) {
            case 1 -> Comparator.comparing(e -> e.proto().getHoverName().getString().toLowerCase(Locale.ROOT));
            case 2 -> Comparator.comparing(e -> BuiltInRegistries.ITEM.getKey(e.proto().getItem()).toString());
            default -> Comparator.comparingLong(StorageNetwork.Entry::count).reversed();
        };
        view.sort(cmp);
        // The filtered list may be shorter than before, so scroll is clamped to stay within the
        // new range.
        scroll = Math.min(scroll, maxScroll());
    }

    private static boolean matches(ItemStack stack, String q) {
        // An "@" prefix matches only the registry namespace; a bare "@" leaves an empty substring,
        // which every namespace contains. Otherwise the display name or the registry path may
        // contain the query.
        if (q.startsWith("@"))
            return BuiltInRegistries.ITEM.getKey(stack.getItem()).getNamespace().contains(q.substring(1));
        return stack.getHoverName().getString().toLowerCase(Locale.ROOT).contains(q)
                || BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath().contains(q);
    }

    private int maxScroll() {
        // Total rows is size rounded up to whole rows, minus the 5 visible ones. For example, 50
        // entries give (50 + 8) / 9 = 6 rows, so the maximum scroll is 1.
        return Math.max(0, (view.size() + COLS - 1) / COLS - ROWS);
    }

    /** Hover-Index im Raster, {@code -1} = leerer Slot, {@code -2} = außerhalb. */
    private int entryIndexAt(double mx, double my) {
        // The +1 makes each cell start one pixel left of and above its item, covering the slot
        // border. For example, mouse x = leftPos + 7 gives rx = 0, which is column 0, and leftPos
        // + 25 gives rx = 18, which is column 1.
        int rx = (int) mx - leftPos - GX + 1, ry = (int) my - topPos - GY + 1;
        if (rx < 0 || ry < 0 || rx >= COLS * 18 || ry >= ROWS * 18) return -2;
        // With scroll 2 and ry 20, the screen row is 1 and the index is (2 + 1) * 9 + column.
        int i = (scroll + ry / 18) * COLS + rx / 18;
        return i < view.size() ? i : -1;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mx, int my, float partial) {
        super.extractBackground(g, mx, my, partial);
        refreshView();
        int l = leftPos, t = topPos;
        GuiDraw.panel(g, l, t, imageWidth, imageHeight);
        // Suchfeld: Rahmen + schwarzer Grund
        g.fill(l + 100, t + 3, l + 172, t + 15, 0xFF373737);
        g.fill(l + 101, t + 4, l + 171, t + 14, 0xFF000000);
        // Sortier-Knopf
        g.fill(l + SORT_X, t + SORT_Y, l + SORT_X + 12, t + SORT_Y + 11, GuiDraw.isOver(mx, my, l + SORT_X, t + SORT_Y, 12, 11) ? 0xFF8B8B8B : 0xFF6E6E6E);
        // Draws three horizontal bars, each 2 px shorter than the one above, as the sort icon.
        for (int i = 0; i < 3; i++) g.fill(l + SORT_X + 3, t + SORT_Y + 2 + i * 3, l + SORT_X + 9 - i * 2, t + SORT_Y + 3 + i * 3, 0xFFFFFFFF);
        // Storage-Slots + Crafting-/Pattern-Raster + Ziel-Slot + Pfeil
        for (int sy = 0; sy < ROWS; sy++)
            for (int sx = 0; sx < COLS; sx++) GuiDraw.slot(g, l + GX + sx * 18, t + GY + sy * 18);
        for (int sy = 0; sy < 3; sy++)
            for (int sx = 0; sx < 3; sx++) GuiDraw.slot(g, l + 44 + sx * 18, t + 116 + sy * 18);
        GuiDraw.bigSlot(g, l + 138, t + 134);
        int arrowY = t + 134 + 4;
        g.fill(l + 104, arrowY + 3, l + 104 + 16, arrowY + 6, 0xFF8B8B8B);
        // Draws the arrowhead as five one-pixel columns, each shrinking by a pixel at top and
        // bottom.
        for (int i = 0; i < 5; i++) g.fill(l + 104 + 16 + i, arrowY - 1 + i, l + 104 + 17 + i, arrowY + 10 - i, 0xFF8B8B8B);
        // Crafting-Clear-Knopf (Kreuz)
        g.fill(l + CLEAR_X, t + CLEAR_Y, l + CLEAR_X + 12, t + CLEAR_Y + 12,
                GuiDraw.isOver(mx, my, l + CLEAR_X, t + CLEAR_Y, 12, 12) ? 0xFFE57373 : 0xFFC62828);
        // Draws one pixel per k on each diagonal, (k, k) and (11 - k, k), to form the white cross
        // inside the 12 px button.
        for (int k = 2; k < 10; k++) {
            g.fill(l + CLEAR_X + k, t + CLEAR_Y + k, l + CLEAR_X + k + 1, t + CLEAR_Y + k + 1, 0xFFFFFFFF);
            g.fill(l + CLEAR_X + 11 - k, t + CLEAR_Y + k, l + CLEAR_X + 12 - k, t + CLEAR_Y + k + 1, 0xFFFFFFFF);
        }
        // Inventar + Hotbar
        for (int sy = 0; sy < 3; sy++)
            for (int sx = 0; sx < 9; sx++) GuiDraw.slot(g, l + 8 + sx * 18, t + 176 + sy * 18);
        for (int sx = 0; sx < 9; sx++) GuiDraw.slot(g, l + 8 + sx * 18, t + 176 + 58);
        // Storage-Inhalt
        int status = menu.getClientStatus();
        if (status == 0) {
            for (int i = 0; i < COLS * ROWS; i++) {
                // Visible cells map to consecutive view entries starting at row scroll; the loop
                // stops at the list's end, leaving the remaining cells empty.
                int idx = scroll * COLS + i;
                if (idx >= view.size()) break;
                StorageNetwork.Entry e = view.get(idx);
                int sx = l + GX + (i % COLS) * 18, sy = t + GY + (i / COLS) * 18;
                g.item(e.proto(), sx, sy);
                // An entry with count zero is shown dimmed with an aqua "+" instead of a number.
                // An entry that is both stocked and craftable gets a small blue corner mark.
                if (e.count() == 0) {
                    g.fill(sx, sy, sx + 16, sy + 16, 0x60202020);      // nur craftbar: abgedunkelt
                    g.itemDecorations(this.font, e.proto(), sx, sy, "§b+");
                } else {
                    g.itemDecorations(this.font, e.proto(), sx, sy, formatCount(e.count()));
                    if (e.craftable()) g.fill(sx + 13, sy, sx + 16, sy + 3, 0xFF4FC3F7);   // Wimpel
                }
            }
            int hovered = entryIndexAt(mx, my);
            // The highlight also covers empty cells (-1); its position comes from the mouse
            // coordinates, not from the entry index.
            if (hovered >= -1 && hovered != -2) {
                int rx = (mx - l - GX + 1) / 18, ry = (my - t - GY + 1) / 18;
                g.fill(l + GX + rx * 18, t + GY + ry * 18, l + GX + rx * 18 + 16, t + GY + ry * 18 + 16, 0x80FFFFFF);
            }
        } else if (status != -1) {
            // Darkens the whole grid, including the one-pixel slot borders, behind the status
            // message drawn in extractLabels.
            g.fill(l + GX - 1, t + GY - 1, l + GX + COLS * 18 - 1, t + GY + ROWS * 18 - 1, 0xC0101010);
        }
        // Scrollleiste
        g.fill(l + SCROLL_X, t + GY - 1, l + SCROLL_X + SCROLL_W, t + GY - 1 + SCROLL_H, 0xFF373737);
        g.fill(l + SCROLL_X + 1, t + GY, l + SCROLL_X + SCROLL_W - 1, t + GY - 2 + SCROLL_H, 0xFF1E1E1E);
        int max = maxScroll();
        int th = 15;   // Thumb-Höhe
        // The thumb travels SCROLL_H - 2 - 15 = 73 px. For example, scroll 1 of max 2 puts it 73 *
        // 1 / 2 = 36 px down, using integer division.
        int thy = t + GY + (max == 0 ? 0 : (SCROLL_H - 2 - th) * scroll / max);
        // The thumb is drawn dimmer when there is nothing to scroll.
        g.fill(l + SCROLL_X + 1, thy, l + SCROLL_X + SCROLL_W - 1, thy + th, max == 0 ? 0xFF6E6E6E : 0xFFC6C6C6);
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor g, int mx, int my) {
        // Titel, gekürzt damit er vor dem Suchfeld endet
        String title = this.title.getString();
        // Removes one character at a time until the text plus "…" fits in 88 px, keeping at least
        // one character.
        if (this.font.width(title) > 88) {
            while (title.length() > 1 && this.font.width(title + "…") > 88) title = title.substring(0, title.length() - 1);
            title += "…";
        }
        g.text(this.font, title, this.titleLabelX, this.titleLabelY, 0xFF404040, false);
        int status = menu.getClientStatus();
        // Coordinates here are panel-relative, unlike extractBackground, so GX and GY are used
        // without leftPos and topPos. Messages are centred over the 162 px grid.
        if (status != -1) {
            if (status != 0) {
                Component hint = Component.translatable("gui.alrinia.terminal.status." + status);
                g.text(this.font, hint, GX + (COLS * 18 - this.font.width(hint)) / 2, GY + 41, 0xFFFF5555, false);
            } else if (view.isEmpty()) {
                // seenQuery tells an empty network apart from a search with no hits.
                Component hint = Component.translatable(seenQuery.isEmpty()
                        ? "gui.alrinia.terminal.empty" : "gui.alrinia.terminal.no_match");
                g.text(this.font, hint, GX + (COLS * 18 - this.font.width(hint)) / 2, GY + 41, 0xFF555555, false);
            }
        }
        Component craft = Component.translatable("gui.alrinia.terminal.crafting");
        g.text(this.font, craft, 114 - this.font.width(craft) / 2, 118, 0xFF404040, false);
    }

    @Override
    protected void extractTooltip(GuiGraphicsExtractor g, int mx, int my) {
        super.extractTooltip(g, mx, my);
        // While the cursor carries a stack, neither entry nor button tooltips are shown.
        if (!menu.getCarried().isEmpty()) return;
        int l = leftPos, t = topPos;
        if (menu.getClientStatus() == 0) {
            int hovered = entryIndexAt(mx, my);
            // Only real entries get an item tooltip; empty cells fall through to the button checks
            // below.
            if (hovered >= 0) {
                StorageNetwork.Entry e = view.get(hovered);
                List<Component> lines = new ArrayList<>(Screen.getTooltipFromItem(minecraft, e.proto()));
                lines.add(Component.translatable("gui.alrinia.terminal.count",
                        String.format(Locale.GERMAN, "%,d", e.count())).withStyle(ChatFormatting.AQUA));
                if (e.craftable()) {
                    lines.add(Component.translatable("gui.alrinia.terminal.craftable").withStyle(ChatFormatting.GREEN));
                    lines.add(Component.translatable("gui.alrinia.terminal.craft_hint").withStyle(ChatFormatting.DARK_GRAY));
                }
                g.setComponentTooltipForNextFrame(this.font, lines, mx, my);
                return;
            }
        }
        if (GuiDraw.isOver(mx, my, l + SORT_X, t + SORT_Y, 12, 11))
            g.setTooltipForNextFrame(Component.translatable("gui.alrinia.terminal.sort", Component.translatable(SORT_KEYS[sortMode])), mx, my);
        else if (GuiDraw.isOver(mx, my, l + CLEAR_X, t + CLEAR_Y, 12, 12))
            g.setTooltipForNextFrame(Component.translatable("gui.alrinia.terminal.clear"), mx, my);
        else if (GuiDraw.isOver(mx, my, l + 100, t + 3, 72, 12) && !search.isFocused())
            g.setTooltipForNextFrame(Component.translatable("gui.alrinia.terminal.search_hint"), mx, my);
    }

    /**
     * 999 stays "999", 1500 gives "1.5k", 12345 gives "12k" (truncated), 2500000 gives "2.5M" and
     * 12000000 gives "12M". Note that 9999 rounds to "10.0k".
     */
    private static String formatCount(long count) {
        if (count < 1000) return Long.toString(count);
        if (count < 10000) return String.format(Locale.ROOT, "%.1fk", count / 1000.0);
        if (count < 1_000_000) return (count / 1000) + "k";
        if (count < 10_000_000) return String.format(Locale.ROOT, "%.1fM", count / 1_000_000.0);
        return (count / 1_000_000) + "M";
    }

    private void send(ItemStack stack, int action) {
        // Only the container id, the prototype stack and the action code are sent; the server
        // carries out the action.
        AlriNiaNetwork.toServer(new AlriNiaNetwork.TerminalClickPacket(menu.containerId, stack, action));
    }

    private void click() {
        minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        double mx = event.x(), my = event.y();
        int button = event.button();
        int l = leftPos, t = topPos;
        // A right-click on the search box clears it and focuses it.
        if (button == 1 && GuiDraw.isOver((int) mx, (int) my, l + 100, t + 3, 72, 12)) {
            search.setValue("");
            search.setFocused(true);
            setFocused(search);
            return true;
        }
        if (GuiDraw.isOver((int) mx, (int) my, l + SORT_X, t + SORT_Y, 12, 11)) {
            // Cycles the sort mode; resetting seenVersion forces refreshView to re-sort on the
            // next draw.
            sortMode = (sortMode + 1) % SORT_KEYS.length;
            seenVersion = -1;
            click();
            return true;
        }
        if (GuiDraw.isOver((int) mx, (int) my, l + CLEAR_X, t + CLEAR_Y, 12, 12)) {
            send(ItemStack.EMPTY, TerminalMenu.ACTION_CLEAR_GRID);
            click();
            return true;
        }
        if (GuiDraw.isOver((int) mx, (int) my, l + SCROLL_X, t + GY, SCROLL_W, SCROLL_H)) {
            int max = maxScroll();
            // Jumps to the clicked fraction of the track. For example, a click 45 px down with max
            // 4 gives round(45 / 90 * 4) = 2.
            if (max > 0) scroll = Math.max(0, Math.min(max, (int) Math.round((my - t - GY) / SCROLL_H * max)));
            return true;
        }
        int hovered = entryIndexAt(mx, my);
        // Any grid click with the left or right button is consumed while status is 0, even on an
        // empty cell with nothing carried.
        if (hovered != -2 && menu.getClientStatus() == 0 && (button == 0 || button == 1)) {
            if (search.isFocused()) {
                search.setFocused(false);
                setFocused(null);
            }
            // Left-click inserts the whole carried stack and right-click inserts one item;
            // ItemStack.EMPTY is sent because the action refers to the carried stack.
            if (!menu.getCarried().isEmpty()) {
                send(ItemStack.EMPTY, button == 0 ? TerminalMenu.ACTION_INSERT : TerminalMenu.ACTION_INSERT_ONE);
            } else if (hovered >= 0) {
                StorageNetwork.Entry e = view.get(hovered);
                ItemStack proto = e.proto();
                // Crafting takes priority when Ctrl is held or nothing is stocked: right-click
                // requests 16, Shift plus left-click 64, and a plain left-click 1.
                if (e.craftable() && (minecraft.hasControlDown() || e.count() == 0)) {
                    send(proto, button == 1 ? TerminalMenu.ACTION_CRAFT_16 : hasShiftDown() ? TerminalMenu.ACTION_CRAFT_64 : TerminalMenu.ACTION_CRAFT_1);
                    click();
                    return true;
                }
                // Shift plus left-click moves items into the player inventory; a plain left-click
                // takes a stack and a right-click takes half.
                if (button == 0 && hasShiftDown()) send(proto, TerminalMenu.ACTION_TAKE_TO_INV);
                else send(proto, button == 0 ? TerminalMenu.ACTION_TAKE : TerminalMenu.ACTION_TAKE_HALF);
            }
            return true;
        }
        // Clicking anywhere outside the box drops search focus before the normal slot handling
        // runs.
        if (search.isFocused() && !search.isMouseOver(mx, my)) {
            search.setFocused(false);
            setFocused(null);
        }
        return super.mouseClicked(event, doubleClick);
    }

    private boolean hasShiftDown() {
        return minecraft.hasShiftDown();
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double sx, double sy) {
        int max = maxScroll();
        if (max > 0 && sy != 0.0) {
            // Moves one row per wheel event in the direction of its sign, so scrolling up
            // (positive sy) lowers scroll; the result is clamped to 0..max.
            scroll = Math.max(0, Math.min(max, scroll - (int) Math.signum(sy)));
            return true;
        }
        return super.mouseScrolled(mx, my, sx, sy);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // While the box is focused, every key is consumed. Key code 256 (GLFW escape) only removes
        // focus instead of closing the screen, and no other key reaches the container screen's own
        // handling.
        if (search.isFocused()) {
            if (event.key() == 256) {   // Escape
                search.setFocused(false);
                setFocused(null);
                return true;
            }
            search.keyPressed(event);
            return true;
        }
        return super.keyPressed(event);
    }
}
