/*
 * Shows a handbook on a tablet: a searchable, scrollable list of categories and entries on the
 * left and, on the right, the chosen entry's description and one of its recipes at a time. The
 * list comes from HandbookData, filtered by the search text into one flat rows list. Drawing,
 * clicking, scrolling and key lookups all index that list with the same scroll offset and row
 * height. A lookup mode, started through showLookup, shows a given item's recipes or usages
 * instead of the selected entry's until an entry is picked. Energy below two makes the screen
 * dead: no widgets, a blinking empty battery, and no list clicks or lookups.
 */
package de.alrinia.client.handbook;

import de.alrinia.client.handbook.HandbookData.Category;
import de.alrinia.client.handbook.HandbookData.Entry;
import de.alrinia.client.handbook.HandbookData.Recipe;
import de.alrinia.item.HandbookTabletItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public class HandbookScreen extends Screen {
    /**
     * Panel size in GUI pixels; init centres it, and every other position is an offset from left
     * and top.
     */
    private static final int W = 320;
    private static final int H = 200;
    private static final int LIST_X = 12;
    private static final int LIST_Y = 42;
    private static final int LIST_W = 100;
    private static final int ROW_H = 16;
    /**
     * Rows visible at once; with ROW_H 16 the list is 144 pixels tall, and scroll is clamped so
     * the last page still fills these nine rows.
     */
    private static final int LIST_ROWS = 9;
    /**
     * X offset of the detail column: 12 + 100 + 10 = 122 from the panel's left edge.
     */
    private static final int RX = LIST_X + LIST_W + 10;

    /**
     * Static and filled lazily by en(), so the language choice, including a toggle by the button,
     * stays for every later handbook screen.
     */
    private static Boolean EN = null;

    private int left, top;
    private int energy;

    private EditBox search;
    private Button langButton;

    /**
     * Flat visible list: each Category followed by its matching Entry objects, so one index serves
     * drawing, clicking and key lookup.
     */
    private final List<Object> rows = new ArrayList<>();
    /**
     * Index of the first visible row in rows.
     */
    private int scroll;
    private Entry selected;
    /**
     * Can go negative or past the end from clicks and wheel steps; drawDetail and mouseClicked
     * wrap it with floorMod before use.
     */
    private int recipeIndex;
    /**
     * Counts client ticks since the screen opened; drives the blinking, the arrow animation and
     * the cycling of ingredient options.
     */
    private int tick;

    public HandbookScreen(ItemStack tablet) {
        super(Component.literal("AlriNia"));
        // Energy is read once here; after that it changes only through showLookup or powerOff.
        this.energy = HandbookTabletItem.getEnergy(tablet);
    }

    public HandbookScreen(ItemStack stack, boolean used, List<Recipe> recipes, int energy) {
        // Delegates with an empty stack, which sets the title; the energy read from it is replaced
        // on the next line.
        this(ItemStack.EMPTY);
        this.energy = energy;
        showLookup(stack, used, recipes, energy);
    }

    public void showLookup(ItemStack stack, boolean used, List<Recipe> recipes, int energy) {
        // Copied with count 1; a non-empty lookup is what switches the screen into lookup mode.
        this.lookup = stack.copyWithCount(1);
        this.lookupUsages = used;
        this.lookupRecipes = recipes;
        this.energy = energy;
        this.recipeIndex = 0;
        String id = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
        Entry e = HandbookData.entry(id);
        // When the item has its own handbook entry, it becomes the selection and is remembered, so
        // its description can show above the looked-up recipes.
        if (e != null) { this.selected = e; this.lastSelected = id; }
    }

    /**
     * Screen to return to when the inventory key is pressed.
     */
    private Screen previous;

    public void setPrevious(Screen previous) {
        this.previous = previous;
    }

    @Override
    public void onClose() {
        // With a previous screen the handbook sits over an open container, so the container is
        // closed through the player instead of only removing this screen.
        if (this.previous != null && this.minecraft.player != null) {
            this.previous = null;
            // Container schließen statt setScreen
            this.minecraft.player.closeContainer();
        } else {
            super.onClose();
        }
    }


    public void powerOff() {
        // Zero energy makes dead() true, and clearing widgets removes the search box and language
        // button, matching what init builds when dead.
        this.energy = 0;
        this.clearWidgets();
    }

    private boolean dead() {
        // One energy unit or none counts as off.
        return energy < 2;
    }

    private ItemStack lookup = ItemStack.EMPTY;
    private boolean lookupUsages;
    private List<Recipe> lookupRecipes = List.of();

    private boolean lookupMode() {
        // Lookup mode lasts from showLookup until select clears lookup.
        return !lookup.isEmpty();
    }

    private List<Recipe> currentRecipes() {
        // In lookup mode the recipes passed to showLookup are used; otherwise the selected entry's
        // own, or none when nothing is selected.
        return lookupMode() ? lookupRecipes : (selected == null ? List.of() : selected.recipes());
    }

    /**
     * Static, so a newly opened screen reopens the last selected entry in init.
     */
    private static String lastSelected;

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    private boolean en() {
        if (EN == null) {
            // Any language code starting with "de" picks German; every other language gets
            // English.
            String l = this.minecraft.getLanguageManager().getSelected();
            EN = !l.toLowerCase(Locale.ROOT).startsWith("de");
        }
        return EN;
    }

    private String t(String de, String enTxt) {
        return en() ? enTxt : de;
    }

    @Override
    protected void init() {
        // Recomputed on each init, including after a window resize, so the panel stays centred.
        this.left = (this.width - W) / 2;
        this.top  = (this.height - H) / 2;

        // A dead screen gets no search box or language button; rows and selection are left as they
        // are.
        if (dead()) return;

        // On re-init the old box still holds its text, which carries into the new box, so a resize
        // keeps the search.
        String q = search == null ? "" : search.getValue();
        this.search = new EditBox(this.font, this.left + LIST_X, this.top + 26, LIST_W, 12,
                Component.literal("search"));
        this.search.setValue(q);
        this.search.setHint(Component.literal(t("Suchen …", "Search …")));
        // Each edit jumps the list back to the top and filters it again.
        this.search.setResponder(s -> { this.scroll = 0; rebuildRows(); });
        addRenderableWidget(this.search);

        this.langButton = Button.builder(Component.literal(en() ? "EN" : "DE"),
                        b -> {
                            // Flips the shared flag; the hint is set again and rows rebuilt
                            // because search matches names in the chosen language.
                            EN = !en();
                            b.setMessage(Component.literal(EN ? "EN" : "DE"));
                            this.search.setHint(Component.literal(t("Suchen …", "Search …")));
                            rebuildRows();
                        })
                .bounds(this.left + W - 40, this.top + 8, 26, 14).build();
        addRenderableWidget(this.langButton);

        rebuildRows();
        // Fallback order when nothing is chosen: the remembered entry, then the first entry of the
        // first category when one exists.
        if (selected == null) {
            if (lastSelected != null) selected = HandbookData.entry(lastSelected);
            if (selected == null && !HandbookData.categories().isEmpty()
                    && !HandbookData.categories().get(0).entries().isEmpty()) {
                selected = HandbookData.categories().get(0).entries().get(0);
            }
        }
    }

    private void rebuildRows() {
        rows.clear();
        // The query is trimmed and lowercased; an empty query keeps all entries.
        String q = search == null ? "" : search.getValue().trim().toLowerCase(Locale.ROOT);
        for (Category cat : HandbookData.categories()) {
            List<Entry> shown = new ArrayList<>();
            for (Entry e : cat.entries()) {
                if (!q.isEmpty()) {
                    // Matches the display name in the current language as a substring, so "ore"
                    // matches any name containing it.
                    String name = HandbookData.name(e.icon(), en()).toLowerCase(Locale.ROOT);
                    if (!name.contains(q)) continue;
                }
                shown.add(e);
            }
            // A category with no matching entries leaves out its header as well.
            if (shown.isEmpty()) continue;
            rows.add(cat);
            rows.addAll(shown);
        }
        // Keeps scroll within 0 to rows minus 9, e.g. 12 rows allow offsets 0 to 3, and nine rows
        // or fewer force 0.
        scroll = Math.max(0, Math.min(scroll, Math.max(0, rows.size() - LIST_ROWS)));
    }

    private void select(Entry e) {
        // Re-clicking the current entry does nothing, except in lookup mode, where it leaves the
        // lookup and shows the entry's own recipes.
        if (e == null || (e == this.selected && !lookupMode())) return;
        this.lookup = ItemStack.EMPTY;
        this.selected = e;
        this.lastSelected = e.id();
        this.recipeIndex = 0;
        this.minecraft.getSoundManager().play(SimpleSoundInstance.forUI(
                SoundEvents.UI_BUTTON_CLICK.value(), 1.4f, 0.25f));
    }

    @Override
    public void tick() {
        this.tick++;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mx, int my, float pt) {
        super.extractBackground(g, mx, my, pt);
        int l = this.left, t = this.top;
        // Dark border, then the body, a light top edge and a small notch at the top centre.
        g.fill(l - 2, t - 2, l + W + 2, t + H + 2, 0xFF0A0B0D);
        g.fill(l, t, l + W, t + H, 0xFF22252B);
        g.fill(l + 1, t + 1, l + W - 1, t + 2, 0xFF3A3F48);
        int hx = l + W / 2;
        g.fill(hx - 2, t + 2, hx + 2, t + 5, 0xFF111214);
        // Off: a black display and nothing else behind the battery.
        if (dead()) {
            g.fill(l + 6, t + 6, l + W - 6, t + H - 6, 0xFF000000);
            return;
        }
        g.fillGradient(l + 6, t + 6, l + W - 6, t + H - 6, 0xFF0E1A2B, 0xFF0A1220);
        // Translucent backing for the list, sized to the nine visible rows plus a two-pixel
        // margin.
        g.fill(l + LIST_X - 2, t + LIST_Y - 2, l + LIST_X + LIST_W + 2, t + LIST_Y + LIST_ROWS * ROW_H + 2, 0x60000000);
        g.fill(l + RX - 4, t + 26, l + RX - 3, t + H - 12, 0xFF2A3A55);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mx, int my, float pt) {
        super.extractRenderState(g, mx, my, pt);
        // Kept for keyPressed, which gets no mouse position of its own.
        this.lastMouseX = mx;
        this.lastMouseY = my;
        int l = this.left, t = this.top;
        if (dead()) {
            int bw = 48, bh = 24;
            int bx = l + (W - bw) / 2, by = t + (H - bh) / 2;
            // Colour switches every 10 ticks, so the empty battery blinks once a second at 20
            // ticks per second.
            int col = (this.tick / 10 % 2 == 0) ? 0xFFE53935 : 0xFF7F1D1D;
            g.fill(bx, by, bx + bw, by + bh, col);
            g.fill(bx + 3, by + 3, bx + bw - 3, by + bh - 3, 0xFF000000);
            g.fill(bx + bw, by + 7, bx + bw + 4, by + bh - 7, col);
            g.fill(bx + 5, by + 5, bx + 8, by + bh - 5, col);
            return;
        }

        g.text(this.font, t("AlriNia-Handbuch", "AlriNia Handbook"), l + LIST_X, t + 11, 0xFF4FC3F7, false);
        // Energy as a percentage of capacity, e.g. 550 of 1000 gives 55.
        int pct = Math.round(100f * energy / HandbookTabletItem.CAPACITY);
        int bx = l + W - 74, by = t + 11;
        g.fill(bx, by, bx + 22, by + 8, 0xFF8A93A3);
        g.fill(bx + 22, by + 2, bx + 24, by + 6, 0xFF8A93A3);
        g.fill(bx + 1, by + 1, bx + 21, by + 7, 0xFF111214);
        // The inner bar is 20 pixels wide; 55% lights 11 pixels, and even near zero one pixel
        // stays lit. Green above 20%, red at or below.
        int fill = Math.max(1, 20 * pct / 100);
        g.fill(bx + 1, by + 1, bx + 1 + fill, by + 7, pct > 20 ? 0xFF43A047 : 0xFFE53935);
        String pctTxt = pct + "%";
        g.text(this.font, pctTxt, bx - this.font.width(pctTxt) - 3, by, 0xFFB0BEC5, false);

        drawList(g, mx, my);
        drawDetail(g, mx, my);
    }

    private void drawList(GuiGraphicsExtractor g, int mx, int my) {
        int lx = this.left + LIST_X, ly = this.top + LIST_Y;
        int viewH = LIST_ROWS * ROW_H;
        // Clips list drawing to the visible area so icons and text cannot spill out.
        g.enableScissor(lx - 1, ly - 1, lx + LIST_W + 1, ly + viewH + 1);
        // Draws up to nine rows starting at scroll, stopping early when rows run out.
        for (int i = 0; i < LIST_ROWS && scroll + i < rows.size(); i++) {
            Object row = rows.get(scroll + i);
            int ry = ly + i * ROW_H;
            if (row instanceof Category c) {
                String name = en() ? c.nameEn() : c.nameDe();
                g.text(this.font, name, lx + 2, ry + 5, 0xFFFFC107, false);
                g.fill(lx, ry + ROW_H - 2, lx + LIST_W, ry + ROW_H - 1, 0x60FFC107);
            } else if (row instanceof Entry e) {
                // The selection highlight takes precedence over the hover highlight.
                boolean sel = e == selected;
                boolean hov = mx >= lx && mx < lx + LIST_W && my >= ry && my < ry + ROW_H;
                if (sel) g.fill(lx, ry, lx + LIST_W, ry + ROW_H, 0x8029B6F6);
                else if (hov) g.fill(lx, ry, lx + LIST_W, ry + ROW_H, 0x40FFFFFF);
                g.item(e.icon(), lx + 1, ry);
                String txt = HandbookData.name(e.icon(), en());
                // Names wider than 80 pixels are cut to 74 pixels and get an ellipsis, leaving
                // room after the 19-pixel icon indent.
                if (font.width(txt) > LIST_W - 20) txt = font.plainSubstrByWidth(txt, LIST_W - 26) + "…";
                g.text(this.font, txt, lx + 19, ry + 4, 0xFFE0E0E0, false);
            }
        }
        g.disableScissor();
        if (rows.size() > LIST_ROWS) {
            // Thumb height is the visible share of the 144-pixel track, at least 10, e.g. 18 rows
            // give 144*9/18 = 72.
            int barH = Math.max(10, viewH * LIST_ROWS / rows.size());
            // Thumb moves in proportion to scroll: with 18 rows and scroll 9, (144-72)*9/9 = 72,
            // the bottom of the track.
            int barY = (viewH - barH) * scroll / Math.max(1, rows.size() - LIST_ROWS);
            g.fill(lx + LIST_W + 1, ly + barY, lx + LIST_W + 3, ly + barY + barH, 0xFF4FC3F7);
        }
    }

    /**
     * Item under the mouse in the last drawn frame; reset and refilled by drawDetail and read by
     * keyPressed.
     */
    private ItemStack hovered = ItemStack.EMPTY;
    private int lastMouseX, lastMouseY;

    private void drawDetail(GuiGraphicsExtractor g, int mx, int my) {
        hovered = ItemStack.EMPTY;
        int rx = this.left + RX, ry = this.top + 26;
        ItemStack icon = lookupMode() ? lookup
                : (selected == null ? ItemStack.EMPTY : selected.icon());
        // With no lookup and no selection, the detail side stays empty.
        if (icon.isEmpty()) return;
        g.item(icon, rx, ry);
        g.text(this.font, HandbookData.name(icon, en()), rx + 20, ry + 4, 0xFFFFFFFF, false);
        int ty = ry + 20;

        if (lookupMode()) {
            String banner = lookupUsages
                    ? t("Verwendung – daraus kannst du bauen:", "Uses – you can craft:")
                    : t("Rezepte – so stellst du es her:", "Recipes – how to make it:");
            g.text(this.font, banner, rx, ty, 0xFFFFC107, false);
            ty += 12;
            int lines = 4;
            // The description shows only when the selected entry is for the looked-up item;
            // otherwise the space under the banner stays blank.
            String desc = (selected != null && ItemStack.isSameItem(selected.icon(), lookup))
                    ? (en() ? selected.descEn() : selected.descDe()) : "";
            // Wrapped to 184 pixels; lookup mode shows at most four lines under its banner, entry
            // mode six.
            List<FormattedCharSequence> wrapped = font.split(Component.literal(desc), 184);
            for (int i = 0; i < Math.min(wrapped.size(), lines); i++) {
                g.text(this.font, wrapped.get(i), rx, ty + i * 10, 0xFFB0BEC5, false);
            }
        } else {
        // Reached only when icon came from selected, so selected is not null here.
        String desc = en() ? selected.descEn() : selected.descDe();
        List<FormattedCharSequence> wrapped = font.split(Component.literal(desc), 184);
        for (int i = 0; i < Math.min(wrapped.size(), 6); i++) {
            g.text(this.font, wrapped.get(i), rx, ty + i * 10, 0xFFB0BEC5, false);
        }
        }

        List<Recipe> recipes = currentRecipes();
        int recipeY = this.top + 108;
        if (recipes.isEmpty()) {
            // The usages message appears only in lookup mode for usages; any other empty list
            // means the item has no recipe.
            String msg = (lookupUsages && lookupMode())
                    ? t("Wird in keinem Rezept verwendet.", "Not used in any recipe.")
                    : t("Kein Rezept – wird gefunden oder entsteht anders.",
                    "No recipe – found in the world or made otherwise.");
            g.text(this.font, msg, rx, recipeY + 6, 0xFF78909C, false);
            return;
        }
        // Wraps the index into range, e.g. -1 with 3 recipes becomes 2, and stores it back.
        recipeIndex = Math.floorMod(recipeIndex, recipes.size());
        Recipe r = recipes.get(recipeIndex);

        g.text(this.font, typeName(r), rx, recipeY, 0xFF81D4FA, false);
        if (recipes.size() > 1) {
            String nav = (recipeIndex + 1) + "/" + recipes.size();
            // "<" sits at nx, the page text in between, ">" at nx+38; mouseClicked tests the same
            // rectangles.
            int nx = this.left + W - 60;
            navButton(g, nx, recipeY - 2, "<", mx, my);
            g.text(this.font, nav, nx + 16 + (20 - font.width(nav)) / 2, recipeY, 0xFFB0BEC5, false);
            navButton(g, nx + 38, recipeY - 2, ">", mx, my);
        }

        int gx = rx, gy = recipeY + 12;
        // Crafting recipes use a fixed 3x3 grid of nine slots; other types lay their inputs in one
        // row level with the arrow.
        boolean grid = r.type().equals("crafting");
        int cells = grid ? 9 : r.grid().size();
        for (int i = 0; i < cells; i++) {
            int sx = grid ? gx + (i % 3) * 18 : gx + i * 18;
            int sy = grid ? gy + (i / 3) * 18 : gy + 18;
            slot(g, sx, sy);
            ItemStack stack = cell(r, i);
            if (!stack.isEmpty()) {
                g.item(stack, sx + 1, sy + 1);
                if (over(mx, my, sx, sy, 18, 18)) hovered = stack;
            }
        }
        // Station and arrow start after the inputs; a row reserves at least three slots, so short
        // rows line up with the 3x3 grid.
        int afterX = grid ? gx + 3 * 18 + 6 : gx + Math.max(3, cells) * 18 + 6;
        int arrowY = gy + 18;
        if (!r.station().isEmpty()) {
            g.item(r.station(), afterX + 3, arrowY - 18);
            if (over(mx, my, afterX + 3, arrowY - 18, 16, 16)) hovered = r.station();
        }
        int ax = afterX, ay = arrowY;
        // animierter Pfeil
        int ph = (this.tick / 4) % 4;
        // Subtracts ph from the alpha byte every four ticks, so alpha steps through 0xFF, 0xFE,
        // 0xFD, 0xFC and repeats.
        int arrowCol = 0xFF4FC3F7 - (ph << 24 & 0x3F000000);
        g.fill(ax, ay + 7, ax + 16, ay + 10, arrowCol);
        // Four one-pixel columns, each two pixels shorter than the last, form the arrowhead.
        for (int i = 0; i < 4; i++) g.fill(ax + 16 + i, ay + 4 + i, ax + 17 + i, ay + 13 - i, arrowCol);
        int ox = ax + 26, oy = ay;
        g.fill(ox - 2, oy - 2, ox + 20, oy + 20, 0xFF4FC3F7);
        slot(g, ox, oy);
        g.item(r.output(), ox + 1, oy + 1);
        // The output count is drawn over the slot's lower right only when above one.
        if (r.output().getCount() > 1) {
            g.text(this.font, String.valueOf(r.output().getCount()),
                    ox + 18 - font.width(String.valueOf(r.output().getCount())), oy + 10, 0xFFFFFFFF, true);
        }
        if (over(mx, my, ox, oy, 18, 18)) hovered = r.output();

        if (r.shapeless()) g.text(this.font, t("formlos", "shapeless"), gx, gy + 56, 0xFF607D8B, false);
        g.text(this.font, t("R = Rezept · U = Verwendung", "R = recipe · U = uses"), this.left + RX, this.top + H - 16, 0xFF455A64, false);

        if (!hovered.isEmpty()) {
            List<Component> tip = new ArrayList<>(getTooltipFromItem(this.minecraft, hovered));
            // The first tooltip line is replaced by the handbook's name for the item in the chosen
            // language.
            if (!tip.isEmpty()) tip.set(0, Component.literal(HandbookData.name(hovered, en())));
            // The click hint is added only when the item has its own handbook entry.
            if (HandbookData.entry(BuiltInRegistries.ITEM.getKey(hovered.getItem()).toString()) != null) {
                tip.add(Component.literal(t("Klick: Eintrag öffnen", "Click: open entry")).withStyle(ChatFormatting.AQUA));
            }
            g.setComponentTooltipForNextFrame(this.font, tip, mx, my);
        }
    }

    private ItemStack cell(Recipe r, int i) {
        // Slots past the recipe's inputs, such as unused cells of a 3x3 grid, are empty.
        if (i >= r.grid().size()) return ItemStack.EMPTY;
        List<ItemStack> opts = r.grid().get(i);
        if (opts.isEmpty()) return ItemStack.EMPTY;
        // Inputs with several accepted items cycle every 20 ticks; with 3 options, tick 45 shows
        // index 45/20 % 3 = 2.
        return opts.get((this.tick / 20) % opts.size());
    }

    private String typeName(Recipe r) {
        // Known types get fixed names; smelting and station use the station item's name when one
        // is set; any other type is named by its label.
        return switch (r.type()) {
            case "crafting" -> t("Werkbank", "Crafting Table");
            case "smelting" -> r.station().isEmpty() ? t("Ofen", "Furnace") : HandbookData.name(r.station(), en());
            case "blasting" -> t("Schmelzofen", "Blast Furnace (vanilla)");
            case "station"  -> r.station().isEmpty() ? t("Maschine", "Machine") : HandbookData.name(r.station(), en());
            default -> switch (r.label()) {
                case "macerator" -> t("Zerkleinerer", "Macerator");
                case "blast_furnace" -> t("Hochofen (+ Zusatzstoff)", "Blast Furnace (+ additive)");
                case "alchemy" -> t("Alchemie-Station", "Alchemy Station");
                case "recycler" -> t("Recycler (fast jedes Item)", "Recycler (almost any item)");
                default -> t("Maschine", "Machine");
            };
        };
    }

    private static void slot(GuiGraphicsExtractor g, int x, int y) {
        g.fill(x, y, x + 18, y + 18, 0xFF2A3A55);
        g.fill(x + 1, y + 1, x + 17, y + 17, 0xFF16243A);
    }

    private void navButton(GuiGraphicsExtractor g, int x, int y, String s, int mx, int my) {
        // Must match the 14x12 rectangles that mouseClicked tests.
        boolean hov = over(mx, my, x, y, 14, 12);
        g.fill(x, y, x + 14, y + 12, hov ? 0xFF4FC3F7 : 0xFF2A3A55);
        g.text(this.font, s, x + 4, y + 2, 0xFFFFFFFF, false);
    }

    private static boolean over(int mx, int my, int x, int y, int w, int h) {
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent at, boolean dbl) {
        // Widgets such as the search box and language button get the click first.
        if (super.mouseClicked(at, dbl)) return true;
        // A screen that is off has neither list nor recipes to click.
        if (dead()) return false;
        int mx = (int) at.x(), my = (int) at.y();
        int lx = this.left + LIST_X, ly = this.top + LIST_Y;
        if (over(mx, my, lx, ly, LIST_W, LIST_ROWS * ROW_H)) {
            // Row under the cursor, e.g. 40 pixels down with scroll 3 gives 3 + 40/16 = 5; clicks
            // on category headers are consumed but select nothing.
            int idx = scroll + (my - ly) / ROW_H;
            if (idx < rows.size() && rows.get(idx) instanceof Entry e) select(e);
            return true;
        }
        List<Recipe> recipes = currentRecipes();
        // No recipes means no navigation or slots to hit.
        if (recipes.isEmpty()) return false;
        int recipeY = this.top + 108;
        int nx = this.left + W - 60;
        if (recipes.size() > 1) {
            // The index may leave its range here; drawing wraps it with floorMod.
            if (over(mx, my, nx, recipeY - 2, 14, 12)) { recipeIndex--; click(); return true; }
            if (over(mx, my, nx + 38, recipeY - 2, 14, 12)) { recipeIndex++; click(); return true; }
        }
        Recipe r = recipes.get(Math.floorMod(recipeIndex, recipes.size()));
        boolean grid = r.type().equals("crafting");
        int gx = this.left + RX, gy = recipeY + 12;
        // Tests the same slot positions that drawDetail draws for the recipe's inputs.
        for (int i = 0; i < r.grid().size() && i < 9; i++) {
            int sx = grid ? gx + (i % 3) * 18 : gx + i * 18;
            int sy = grid ? gy + (i / 3) * 18 : gy + 18;
            ItemStack st = cell(r, i);
            if (over(mx, my, sx, sy, 18, 18) && !st.isEmpty()) {
                Entry e = HandbookData.entry(BuiltInRegistries.ITEM.getKey(st.getItem()).toString());
                // Clearing the search first rebuilds the full list through its responder; then the
                // ingredient's entry is selected.
                if (e != null) { search.setValue(""); select(e); return true; }
            }
        }
        return false;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Sucheingabe hat Vorrang — jeder Key landet in der EditBox
        if (search != null && search.isFocused()) {
            // While typing, every key, including the inventory key, goes to the search box.
            return super.keyPressed(event);
        }
        if (minecraft.options.keyInventory.matches(event)) {
            // With a previous screen and a player, the inventory key goes back to that screen
            // directly instead of closing the container.
            if (previous != null && minecraft.player != null) {
                Screen back = previous;
                previous = null;
                minecraft.gui.setScreen(back);
            } else {
                onClose();
            }
            return true;
        }
        // A screen that is off shows no items, so no key looks one up.
        if (dead()) return super.keyPressed(event);
        // Prefers the recipe item hovered in the last frame, then the list entry under the last
        // known mouse position.
        ItemStack key = hovered;
        if (key.isEmpty()) {
            int mx = lastMouseX, my = lastMouseY;
            int lx = this.left + LIST_X, ly = this.top + LIST_Y;
            if (over(mx, my, lx, ly, LIST_W, LIST_ROWS * ROW_H)) {
                int idx = scroll + (my - ly) / ROW_H;
                if (idx < rows.size() && rows.get(idx) instanceof Entry e) key = e.icon();
            }
        }
        // RecipeKeys decides whether the key acts on that item; when it reports false, the key
        // falls through to the default handling.
        if (!key.isEmpty() && RecipeKeys.handle(event, key)) return true;
        return super.keyPressed(event);
    }

    private void click() {
        this.minecraft.getSoundManager().play(SimpleSoundInstance.forUI(
                SoundEvents.UI_BUTTON_CLICK.value(), 1.2f, 0.3f));
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double sx, double sy) {
        int lx = this.left + LIST_X, ly = this.top + LIST_Y;
        // The extra 4 pixels cover the scrollbar beside the list.
        if (over((int) mx, (int) my, lx, ly, LIST_W + 4, LIST_ROWS * ROW_H)) {
            // Moves two rows per wheel step, toward the top when sy is positive, clamped as in
            // rebuildRows.
            scroll = Math.max(0, Math.min(Math.max(0, rows.size() - LIST_ROWS), scroll - (int) Math.signum(sy) * 2));
            return true;
        }
        // Below top+100, around the recipe area, scrolling down shows the next recipe and
        // scrolling up the previous one.
        if (currentRecipes().size() > 1 && my > this.top + 100) {
            recipeIndex += sy < 0 ? 1 : -1;
            return true;
        }
        return super.mouseScrolled(mx, my, sx, sy);
    }
}
