/*
 * Draws the alchemy station's container screen each frame: panel, energy bar, battery slot, three
 * input slots, output slot, a progress tube filled from the menu's synchronized progress, and the
 * player inventory grid. extractBackground paints all of it behind the items. extractTooltip
 * hit-tests the same bar and tube rectangles, so the BAR_ and TUBE_ constants keep the drawing and
 * the hover areas aligned.
 */
package de.alrinia.client.screen;

import de.alrinia.blockentity.AlchemyStationBlockEntity;
import de.alrinia.energy.EnergyUtil;
import de.alrinia.menu.AlchemyMenu;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class AlchemyScreen extends AbstractContainerScreen<AlchemyMenu> {
    /**
     * Energy bar rectangle, offset from leftPos/topPos; shared by the drawing and the tooltip hit
     * test.
     */
    private static final int BAR_X = 8;
    private static final int BAR_Y = 17;
    private static final int BAR_W = 14;
    private static final int BAR_H = 34;
    /**
     * Progress tube rectangle; TUBE_W is also the number of pixels that the progress fraction is
     * scaled to.
     */
    private static final int TUBE_X = 66;
    private static final int TUBE_Y = 42;
    private static final int TUBE_W = 56;
    private static final int TUBE_H = 10;

    public AlchemyScreen(AlchemyMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        int x = this.leftPos;
        int y = this.topPos;
        GuiDraw.panel(graphics, x, y, this.imageWidth, this.imageHeight);
        GuiDraw.energyBar(graphics, x + BAR_X, y + BAR_Y, BAR_W, BAR_H, this.menu.energy(),
                AlchemyStationBlockEntity.CAPACITY);
        // Battery slot.
        GuiDraw.battery(graphics, x + 7, y + 55, this.menu.slots.get(4).hasItem());
        // Input slots.
        for (int i = 0; i < 3; i++) {
            // Three input slots 22 px apart, at x+44, x+66 and x+88.
            GuiDraw.slot(graphics, x + 44 + i * 22, y + 20);
        }
        // Output slot and the progress tube.
        GuiDraw.bigSlot(graphics, x + 134, y + 38);
        // The frame is one pixel larger on every side and is drawn first, so the tube fill on the
        // next line covers its inside and leaves a 1 px border.
        graphics.fill(x + TUBE_X - 1, y + TUBE_Y - 1, x + TUBE_X + TUBE_W + 1, y + TUBE_Y + TUBE_H + 1, 0xFF373737);
        graphics.fill(x + TUBE_X, y + TUBE_Y, x + TUBE_X + TUBE_W, y + TUBE_Y + TUBE_H, 0xFFB8D8E0);
        // Progress scaled to the tube width and rounded: 0.5 gives 28 px of 56, while 0.005 gives
        // round(0.28) = 0, so nothing is drawn.
        int filled = Math.round(TUBE_W * this.menu.progress());

        if (filled > 0) {
            // The liquid starts 2 px below the tube's top edge, so a thin strip of the empty tube
            // stays visible above it.
            graphics.fill(x + TUBE_X, y + TUBE_Y + 2, x + TUBE_X + filled, y + TUBE_Y + TUBE_H, 0xFF4CAF50);

            // Bubbles 2 px wide every 9 px from offset 4, only within the filled part; with 28 px
            // filled they sit at 4, 13 and 22.
            for (int i = 4; i < filled; i += 9) {
                graphics.fill(x + TUBE_X + i, y + TUBE_Y + 4 + i % 3, x + TUBE_X + i + 2, y + TUBE_Y + 6 + i % 3, 0xFFA5D6A7);
            }
        }
        // Lines from the input slots down to the tube.
        for (int i = 0; i < 3; i++) {
            // A 2 px wide line from just under each input slot (y+37) down to the top of the tube
            // frame, 7 px into the slot's width.
            graphics.fill(x + 44 + 7 + i * 22, y + 20 + 17, x + 44 + 9 + i * 22, y + TUBE_Y - 1, 0xFF8B8B8B);
        }
        // Inventory slots are drawn last, on top of everything else in the background.
        this.extractSlots(graphics);
    }

    /**
     * Three rows of nine at y+84, y+102 and y+120, then the hotbar at y+142, all on an 18 px
     * pitch.
     */
    private void extractSlots(GuiGraphicsExtractor graphics) {
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                GuiDraw.slot(graphics, this.leftPos + 8 + col * 18, this.topPos + 84 + row * 18);
            }
        }

        for (int col = 0; col < 9; col++) {
            GuiDraw.slot(graphics, this.leftPos + 8 + col * 18, this.topPos + 142);
        }
    }

    @Override
    protected void extractTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        super.extractTooltip(graphics, mouseX, mouseY);
        int x = this.leftPos;
        int y = this.topPos;

        // The bar is tested first; the tube tooltip shows the progress as a rounded percent, e.g.
        // 0.375 gives 38, followed by four fixed recipe lines.
        if (GuiDraw.isOver(mouseX, mouseY, x + BAR_X, y + BAR_Y, BAR_W, BAR_H)) {
            graphics.setTooltipForNextFrame(
                    EnergyUtil.tooltip(this.menu.energy(), AlchemyStationBlockEntity.CAPACITY), mouseX, mouseY);
        } else if (GuiDraw.isOver(mouseX, mouseY, x + TUBE_X, y + TUBE_Y, TUBE_W, TUBE_H)) {
            graphics.setTooltipForNextFrame(
                    this.font,
                    List.of(
                            Component.translatable("gui.alrinia.progress", Math.round(this.menu.progress() * 100.0F)),
                            Component.translatable("gui.alrinia.alchemy.recipe1"),
                            Component.translatable("gui.alrinia.alchemy.recipe2"),
                            Component.translatable("gui.alrinia.alchemy.recipe3"),
                            Component.translatable("gui.alrinia.alchemy.recipe4")
                    ),
                    Optional.empty(),
                    mouseX,
                    mouseY
            );
        }
    }
}
