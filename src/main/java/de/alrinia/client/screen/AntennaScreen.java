/*
 * Draws the antenna's container screen: four upgrade slots, a highlighted card slot, a mast with
 * waves, the player inventory and a range label. The range comes from the menu, and a negative
 * value is shown as infinite in a different color. While the cursor carries nothing, empty slots
 * among the first five menu slots get a tooltip naming the item they take.
 */
package de.alrinia.client.screen;

import de.alrinia.menu.AntennaMenu;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

public class AntennaScreen extends AbstractContainerScreen<AntennaMenu> {
    public AntennaScreen(AntennaMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        int x = this.leftPos;
        int y = this.topPos;
        GuiDraw.panel(graphics, x, y, this.imageWidth, this.imageHeight);
        // Upgrade slots.
        for (int i = 0; i < 4; i++) {
            // Four upgrade slots 18 px apart, from x+44 to x+98, on the same row as the card slot
            // at x+134.
            GuiDraw.slot(graphics, x + 44 + i * 18, y + 35);
        }
        // Card slot with a highlight on top; antenna mast with waves on both sides.
        GuiDraw.slot(graphics, x + 134, y + 35);
        // A 1 px strip along the top edge of the card slot, one pixel wider than the slot on each
        // side.
        graphics.fill(x + 134 - 1, y + 35 - 1, x + 134 + 17, y + 35, 0xFF7E57C2);

        for (int i = 0; i < 3; i++) {
            // Each outer wave step lowers two color bytes by 0x10. The left bar moves 3 px left,
            // the right bar 3 px right, and both grow 3 px at each end.
            int color = 0xFF1E88E5 - i * 0x101000;
            graphics.fill(x + 16 - i * 3, y + 38 - i * 3, x + 18 - i * 3, y + 46 + i * 3, color);
            graphics.fill(x + 24 + i * 3, y + 38 - i * 3, x + 26 + i * 3, y + 46 + i * 3, color);
        }

        // A 2 px mast at x+20..x+22, between the innermost left wave (x+16..x+18) and the
        // innermost right wave (x+24..x+26).
        graphics.fill(x + 24 - 4, y + 40, x + 24 - 2, y + 58, 0xFF555555);
        // Player inventory.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                GuiDraw.slot(graphics, x + 8 + col * 18, y + 84 + row * 18);
            }
        }

        for (int col = 0; col < 9; col++) {
            GuiDraw.slot(graphics, x + 8 + col * 18, y + 142);
        }
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        super.extractLabels(graphics, mouseX, mouseY);
        // Label coordinates here are relative to the panel, unlike the background, which adds
        // leftPos/topPos. The label sits 22 px below the upgrade slot row.
        int range = this.menu.range();
        MutableComponent text = range < 0
                ? Component.translatable("gui.alrinia.antenna.infinite")
                : Component.translatable("gui.alrinia.antenna.range", range);
        graphics.text(this.font, text, 44, 35 + 22, range < 0 ? 0xFF7E57C2 : 0xFF1565C0, false);
    }

    @Override
    protected void extractTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        super.extractTooltip(graphics, mouseX, mouseY);
        // No hints while a stack is on the cursor.
        if (!this.menu.getCarried().isEmpty()) return;

        for (int i = 0; i < 5; i++) {
            Slot slot = this.menu.slots.get(i);
            // Only empty slots get a hint; the hit box is the 16x16 slot area offset by the panel
            // position, and slot 4 gets the card name.
            if (slot.hasItem() || !GuiDraw.isOver(mouseX, mouseY, this.leftPos + slot.x, this.topPos + slot.y, 16, 16)) continue;
            graphics.setTooltipForNextFrame(Component.translatable(i == 4
                    ? "item.alrinia.infinity_card"
                    : "item.alrinia.range_upgrade"), mouseX, mouseY);
        }
    }
}
