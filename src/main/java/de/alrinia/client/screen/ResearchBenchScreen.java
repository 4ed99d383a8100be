/*
 * Draws the research bench screen: three input slots, a research and a replicate button with
 * progress bars, a paged 4 by 3 grid of unlocked items, an energy bar and the player inventory.
 * Unlocked items come from the bench the menu exposes, or form an empty list without one. Clicks
 * on the two action buttons or on a grid field become menu button ids sent to the server, while
 * page changes stay in the client-side page field. Tooltips show energy, research cost or status,
 * and replication cost for the hovered grid item.
 */
package de.alrinia.client.screen;

import de.alrinia.blockentity.ResearchBenchBlockEntity;
import de.alrinia.energy.EnergyUtil;
import de.alrinia.machine.Research;
import de.alrinia.menu.ResearchBenchMenu;

import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * GUI der Forschungsbank. Slotlayout und Daten stammen aus dem {@link ResearchBenchMenu}.
 *
 * <p>Das Gitter der freigeschalteten Items blättert seitenweise — die Pfeil-Buttons darunter
 * blättern, die Seitenzahl steht dazwischen.
 */
public class ResearchBenchScreen extends AbstractContainerScreen<ResearchBenchMenu> {

    /**
     * All rectangles are relative to the GUI origin; drawing, clicks and tooltips convert them
     * through isOver.
     */
    private static final int BAR_X = 162, BAR_Y = 18, BAR_W = 8, BAR_H = 50;
    /**
     * Research button, 50 by 16, to the right of the slot column at x 8.
     */
    private static final int RB_X = 28, RB_Y = 18, RB_W = 50, RB_H = 16;
    /**
     * Replicate button, the same size, 56 pixels below the research button.
     */
    private static final int PB_X = 28, PB_Y = 74, PB_W = 50, PB_H = 16;
    /**
     * Grid origin; fields step 18 pixels in each direction.
     */
    private static final int GRID_X = 84, GRID_Y = 18;
    /**
     * 4 columns by 3 rows give 12 items per page, the divisor in pages() and every index
     * calculation.
     */
    private static final int COLS = 4, ROWS = 3;
    /**
     * The arrows sit at x 84 and 144 below the grid; with 12-pixel width they leave 48 pixels
     * between them for the page counter.
     */
    private static final int PREV_X = 84, NEXT_X = 144, NAV_Y = 74, NAV_W = 12, NAV_H = 12;

    /**
     * Zero-based grid page, held only in this screen and never sent to the server, so a new screen
     * instance starts on page 0.
     */
    private int page;

    public ResearchBenchScreen(ResearchBenchMenu menu, Inventory inv, Component title) {
        // 176 by 186 pixels, with the player inventory starting at y 104.
        super(menu, inv, title, 176, 186);
    }

    private List<Identifier> unlocked() {
        // Without a bench the grid is empty and pages() still reports one page.
        return menu.getBench() == null ? List.of() : menu.getBench().getUnlocked();
    }

    private int pages() {
        // Ceiling division by 12 with a minimum of 1: 0 items give 1 page, 12 give 1 and 13 give
        // 2.
        return Math.max(1, (unlocked().size() + COLS * ROWS - 1) / (COLS * ROWS));
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        int x = leftPos, y = topPos;
        GuiDraw.panel(graphics, x, y, imageWidth, imageHeight);

        // Slots links und die beiden Aktionsknöpfe.
        GuiDraw.slot(graphics, x + 8, y + 18);
        GuiDraw.slot(graphics, x + 8, y + 50);
        GuiDraw.slot(graphics, x + 8, y + 74);
        // The bar shows only while the action runs, since passing 0 hides it; hover compares the
        // absolute mouse position with the GUI-relative rectangle.
        button(graphics, x + RB_X, y + RB_Y, RB_W, RB_H,
                menu.isResearching() ? menu.researchProgress() : 0f, 0xFF2E7D32,
                isOver(mouseX, mouseY, RB_X, RB_Y, RB_W, RB_H));
        button(graphics, x + PB_X, y + PB_Y, PB_W, PB_H,
                menu.isReplicating() ? menu.replicateProgress() : 0f, 0xFF1565C0,
                isOver(mouseX, mouseY, PB_X, PB_Y, PB_W, PB_H));

        // Gitter der freigeschalteten Items, 12 pro Seite.
        List<Identifier> known = unlocked();
        // Absolute index of the first field on this page; page 2 starts at item 24.
        int first = page * COLS * ROWS;
        for (int i = 0; i < COLS * ROWS; i++) {
            // Field i maps to column i % 4 and row i / 4, so i = 5 lands one step right and one
            // down, at offset 18, 18.
            int sx = x + GRID_X + (i % COLS) * 18, sy = y + GRID_Y + (i / COLS) * 18;
            GuiDraw.slot(graphics, sx, sy);
            // Frames are drawn even past the end of the list, so the last page keeps a full grid.
            int at = first + i;
            if (at < known.size()) {
                // Gewähltes Feld farblich absetzen.
                if (at == menu.getSelected()) {
                    // Amber one-pixel ring then grey fill, with the item drawn over both.
                    graphics.fill(sx - 1, sy - 1, sx + 17, sy + 17, 0xFFFFC107);
                    graphics.fill(sx, sy, sx + 16, sy + 16, 0xFF8B8B8B);
                }
                // Looks the item up by its identifier on every frame and draws a one-count stack.
                graphics.item(new ItemStack(BuiltInRegistries.ITEM.getValue(known.get(at))), sx, sy);
            }
        }

        // Seitennavigation — nur die Knöpfe, die Seitenzahl schreibt der Text in die Labels.
        button(graphics, x + PREV_X, y + NAV_Y, NAV_W, NAV_H, 0, 0,
                isOver(mouseX, mouseY, PREV_X, NAV_Y, NAV_W, NAV_H));
        // Progress 0 and bar colour 0 leave the arrow buttons without a bar.
        button(graphics, x + NEXT_X, y + NAV_Y, NAV_W, NAV_H, 0, 0,
                isOver(mouseX, mouseY, NEXT_X, NAV_Y, NAV_W, NAV_H));

        // Inventar + Hotbar + Energie.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Rows at 104, 122 and 140; the hotbar below sits at 162, four pixels under the
                // last row.
                GuiDraw.slot(graphics, x + 8 + col * 18, y + 104 + row * 18);
            }
        }
        for (int col = 0; col < 9; col++) {
            GuiDraw.slot(graphics, x + 8 + col * 18, y + 104 + 58);
        }
        GuiDraw.energyBar(graphics, x + BAR_X, y + BAR_Y, BAR_W, BAR_H,
                menu.getEnergy(), ResearchBenchBlockEntity.CAPACITY);
        // Menu slot 3 is the battery; its icon reflects whether it holds an item.
        GuiDraw.battery(graphics, x + 158, y + 72, menu.slots.get(3).hasItem());
    }

    // Knopf mit Rand, Hover-Farbe und optionaler Fortschrittsleiste unten.
    private static void button(GuiGraphicsExtractor g, int x, int y, int w, int h, float progress, int bar, boolean hover) {
        // One-pixel black border, a grey body that turns bluish on hover, then a light line on the
        // top row as a bevel.
        g.fill(x, y, x + w, y + h, 0xFF000000);
        g.fill(x + 1, y + 1, x + w - 1, y + h - 1, hover ? 0xFFA8A8C8 : 0xFF8B8B8B);
        g.fill(x + 1, y + 1, x + w - 1, y + 2, 0xFFDDDDDD);
        if (progress > 0f) {
            // The bar fills the two pixel rows above the bottom border, with width rounded from (w
            // - 2) * progress, so a 50-wide button at 0.5 shows 24 pixels.
            g.fill(x + 1, y + h - 3, x + 1 + Math.round((w - 2) * progress), y + h - 1, bar);
        }
    }

    private boolean isOver(int mouseX, int mouseY, int relX, int relY, int w, int h) {
        // Offsets the GUI-relative rectangle by leftPos and topPos before the absolute hit test.
        return GuiDraw.isOver(mouseX, mouseY, leftPos + relX, topPos + relY, w, h);
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        super.extractLabels(graphics, mouseX, mouseY);
        // Coordinates here are GUI-relative; text is centred on each button and starts 4 pixels
        // down.
        graphics.centeredText(font, Component.translatable("gui.alrinia.research.button"),
                RB_X + RB_W / 2, RB_Y + 4, 0xFFFFFFFF);
        // The replicate button reads as stop while replicating; the research label never changes.
        graphics.centeredText(font, Component.translatable(menu.isReplicating()
                        ? "gui.alrinia.replicate.stop" : "gui.alrinia.replicate.button"),
                PB_X + PB_W / 2, PB_Y + 4, 0xFFFFFFFF);
        // Current mass sits in the gap between the two buttons, at y 54.
        graphics.text(font, Component.translatable("gui.alrinia.mass", menu.getMass()),
                RB_X, RB_Y + 36, 0xFF404040, false);
        graphics.centeredText(font, "<", PREV_X + NAV_W / 2, NAV_Y + 2, 0xFFFFFFFF);
        graphics.centeredText(font, ">", NEXT_X + NAV_W / 2, NAV_Y + 2, 0xFFFFFFFF);
        // Centre x 120 lies midway between the previous arrow's left edge and the next arrow's
        // right edge; the page shows one-based, so the second of three reads 2/3.
        graphics.centeredText(font, (page + 1) + "/" + pages(), (PREV_X + NEXT_X + NAV_W) / 2, NAV_Y + 2, 0xFF404040);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean hasDouble) {
        int mx = (int) event.x(), my = (int) event.y();
        // Hit tests run in a fixed order, and the first match consumes the click.
        if (isOver(mx, my, RB_X, RB_Y, RB_W, RB_H)) {
            return press(ResearchBenchBlockEntity.BTN_RESEARCH);
        }
        if (isOver(mx, my, PB_X, PB_Y, PB_W, PB_H)) {
            return press(ResearchBenchBlockEntity.BTN_REPLICATE);
        }
        if (isOver(mx, my, PREV_X, NAV_Y, NAV_W, NAV_H)) {
            // Page changes clamp to 0 and pages() - 1 and only play the sound; nothing is sent.
            page = Math.max(0, page - 1);
            click();
            return true;
        }
        if (isOver(mx, my, NEXT_X, NAV_Y, NAV_W, NAV_H)) {
            // If the list has shrunk below the current page, this also pulls page back to the last
            // one.
            page = Math.min(pages() - 1, page + 1);
            click();
            return true;
        }
        // Feld klicken: Auswahl an den Server senden (Button-ID 1000 + Index).
        for (int i = 0; i < COLS * ROWS; i++) {
            // at counts across pages, so a selection id names the same item whichever page is
            // shown; fields past the list end ignore clicks.
            int at = page * COLS * ROWS + i;
            if (at < unlocked().size()
                    && isOver(mx, my, GRID_X + (i % COLS) * 18, GRID_Y + (i / COLS) * 18, 16, 16)) {
                return press(ResearchBenchBlockEntity.BTN_SELECT_FIRST + at);
            }
        }
        return super.mouseClicked(event, hasDouble);
    }

    /**
     * Sends the id as a menu button click, plays the sound and always returns true, which consumes
     * the click.
     */
    private boolean press(int id) {
        minecraft.gameMode.handleInventoryButtonClick(menu.containerId, id);
        click();
        return true;
    }

    private void click() {
        minecraft.getSoundManager().play(SimpleSoundInstance.forUI(
                SoundEvents.UI_BUTTON_CLICK, 1.0F));
    }

    @Override
    protected void extractTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        super.extractTooltip(graphics, mouseX, mouseY);
        // Checks the energy bar, then the research button, then the replicate button, then the
        // grid, returning at the first match.
        if (isOver(mouseX, mouseY, BAR_X, BAR_Y, BAR_W, BAR_H)) {
            graphics.setTooltipForNextFrame(
                    EnergyUtil.tooltip(menu.getEnergy(), ResearchBenchBlockEntity.CAPACITY),
                    mouseX, mouseY);
            return;
        }
        if (isOver(mouseX, mouseY, RB_X, RB_Y, RB_W, RB_H)) {
            // Ohne Item im ersten Slot nur ein Hinweis, sonst Status oder Kosten.
            ItemStack target = menu.slots.get(0).getItem();
            if (target.isEmpty()) {
                graphics.setTooltipForNextFrame(Component.translatable("gui.alrinia.research.hint"), mouseX, mouseY);
            } else if (menu.getBench() != null && menu.getBench().isUnlocked(target.getItem())) {
                graphics.setTooltipForNextFrame(Component.translatable("gui.alrinia.research.done")
                        .withStyle(ChatFormatting.GREEN), mouseX, mouseY);
            } else {
                Item item = target.getItem();
                // Lists the research mass and formatted research energy for the item in slot 0.
                graphics.setTooltipForNextFrame(font, List.of(
                        Component.translatable("gui.alrinia.research.cost"),
                        Component.translatable("gui.alrinia.cost.mass", Research.researchMass(item))
                                .withStyle(ChatFormatting.GRAY),
                        Component.literal(EnergyUtil.format(Research.researchEnergy(item)))
                                .withStyle(ChatFormatting.GRAY)), Optional.empty(), mouseX, mouseY);
            }
            return;
        }
        if (isOver(mouseX, mouseY, PB_X, PB_Y, PB_W, PB_H)) {
            graphics.setTooltipForNextFrame(Component.translatable("gui.alrinia.replicate.hint"), mouseX, mouseY);
            return;
        }
        // Replikationskosten für das Feld unter dem Mauszeiger.
        List<Identifier> known = unlocked();
        for (int i = 0; i < COLS * ROWS; i++) {
            int at = page * COLS * ROWS + i;
            // Uses the same absolute index and 16-pixel boxes as the click handling, so the
            // tooltip matches the field a click would select.
            if (at < known.size()
                    && isOver(mouseX, mouseY, GRID_X + (i % COLS) * 18, GRID_Y + (i / COLS) * 18, 16, 16)) {
                Item item = BuiltInRegistries.ITEM.getValue(known.get(at));
                // The item name comes first, then replication mass and energy.
                graphics.setTooltipForNextFrame(font, List.of(
                        new ItemStack(item).getHoverName(),
                        Component.translatable("gui.alrinia.replicate.cost").withStyle(ChatFormatting.AQUA),
                        Component.translatable("gui.alrinia.cost.mass", Research.replicateMass(item))
                                .withStyle(ChatFormatting.GRAY),
                        Component.literal(EnergyUtil.format(Research.replicateEnergy(item)))
                                .withStyle(ChatFormatting.GRAY)),
                        Optional.empty(), mouseX, mouseY);
                return;
            }
        }
    }
}
