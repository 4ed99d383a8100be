/*
 * Draws the coal generator's container screen: fuel slot, a flame that shrinks as fuel burns, the
 * player inventory, an energy bar on the right and a generation label. Everything is read from the
 * menu's synchronized burn state, energy and capacity. The energy bar rectangle is shared by the
 * drawing and the tooltip hit test.
 */
package de.alrinia.client.screen;

import de.alrinia.energy.EnergyUtil;
import de.alrinia.menu.CoalGeneratorMenu;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;

public class CoalGeneratorScreen extends AbstractContainerScreen<CoalGeneratorMenu> {
    /**
     * The furnace's lit-flame sprite from the default namespace, reused for the fuel indicator.
     */
    private static final Identifier FLAME = Identifier.withDefaultNamespace("container/furnace/lit_progress");

    /**
     * Energy bar near the right edge, 52 px tall.
     */
    private static final int BAR_X = 152;
    private static final int BAR_Y = 17;
    private static final int BAR_W = 14;
    private static final int BAR_H = 52;

    public CoalGeneratorScreen(CoalGeneratorMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        int x = this.leftPos;
        int y = this.topPos;
        GuiDraw.panel(graphics, x, y, this.imageWidth, this.imageHeight);
        // Fuel slot.
        GuiDraw.slot(graphics, x + 80, y + 53);

        if (this.menu.isBurning()) {
            // flame is between 1 and 14 rows; e.g. progress 0.5 gives ceil(6.5) + 1 = 8. Only the
            // bottom rows of the sprite are blitted, anchored at y+50, so the flame shrinks from
            // the top.
            int flame = Mth.ceil(this.menu.getBurnProgress() * 13.0F) + 1;
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, FLAME, 14, 14, 0, 14 - flame, x + 81, y + 36 + 14 - flame, 14, flame);
        }
        // Player inventory.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                GuiDraw.slot(graphics, x + 8 + col * 18, y + 84 + row * 18);
            }
        }

        for (int col = 0; col < 9; col++) {
            GuiDraw.slot(graphics, x + 8 + col * 18, y + 142);
        }

        // The bar is drawn last, after the inventory grid.
        GuiDraw.energyBar(graphics, x + BAR_X, y + BAR_Y, BAR_W, BAR_H, this.menu.getEnergy(), this.menu.getCapacity());
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        super.extractLabels(graphics, mouseX, mouseY);
        // Generation rate shown from the synchronized burn state.
        String rate = this.menu.isBurning() ? "+40 FE/t" : "0 FE/t";
        // The text is fixed; only the burn flag picks the label and its color.
        graphics.text(this.font, rate, 8, 40, this.menu.isBurning() ? 0xFF2E7D32 : 0xFF707070, false);
    }

    @Override
    protected void extractTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        super.extractTooltip(graphics, mouseX, mouseY);

        // The energy tooltip uses the same rectangle as the bar drawn in extractBackground.
        if (GuiDraw.isOver(mouseX, mouseY, this.leftPos + BAR_X, this.topPos + BAR_Y, BAR_W, BAR_H)) {
            graphics.setTooltipForNextFrame(
                    EnergyUtil.tooltip(this.menu.getEnergy(), this.menu.getCapacity()),
                    mouseX,
                    mouseY
            );
        }
    }
}
