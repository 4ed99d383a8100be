/*
 * Draws and drives the auto crafter screen: a 3x3 blueprint grid, three side slots with an arrow,
 * a mode button, encode and clear buttons, a 5x4 output grid and the player inventory. Button
 * rectangles are repeated in extractBackground, extractTooltip and mouseClicked, so they must
 * change together. A click on a button sends its menu button id through handleInventoryButtonClick
 * and plays the click sound. Encode coloring depends on the menu's preview flag and on menu slots
 * 20 and 21.
 */
package de.alrinia.client.screen;

import de.alrinia.menu.AutoCrafterMenu;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Auto crafter screen: blueprint grid, mode button, encode and clear buttons and the output
 * grid.
 */
public class AutoCrafterScreen extends AbstractContainerScreen<AutoCrafterMenu> {
    /** Width of the encode button. */
    private static final int ENC_W = 38;
    /**
     * Height of the encode and clear buttons; the clear button is a square of this size.
     */
    private static final int BTN_H = 14;

    public AutoCrafterScreen(AutoCrafterMenu menu, Inventory inv, Component title) {
        // A 200x192 panel; inventoryLabelY 99 puts the inventory title just above the player grid,
        // which starts at y+110.
        super(menu, inv, title, 200, 192);
        this.inventoryLabelY = 99;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        int x = this.leftPos;
        int y = this.topPos;
        GuiDraw.panel(graphics, x, y, this.imageWidth, this.imageHeight);

        // Blueprint grid.
        for (int i = 0; i < 9; i++) {
            // Index i maps to column i%3 and row i/3; e.g. i=5 gives column 2, row 1, at (x+44,
            // y+36).
            int sx = x + 8 + (i % 3) * 18;
            int sy = y + 18 + (i / 3) * 18;
            GuiDraw.slot(graphics, sx, sy);
            // A faint tint marks the blueprint cells.
            graphics.fill(sx, sy, sx + 16, sy + 16, 0x302196F3);
        }

        // Side slots and the arrow between them.
        GuiDraw.slot(graphics, x + 70, y + 18);
        // The slot at y+58 is the one tested as menu slot 20 in the tooltip hint.
        GuiDraw.slot(graphics, x + 70, y + 58);
        GuiDraw.slot(graphics, x + 70, y + 84);
        // The arrow is anchored 6 px in and directly below the middle side slot, in the gap down
        // to the slot at y+84.
        int arrowX = x + 70 + 6;
        int arrowY = y + 58 + 18;

        for (int i = 0; i < 4; i++) {
            // Row i is 2i + 1 px wide (1, 3, 5, 7 px) and drawn from the bottom up, forming a
            // downward-pointing triangle.
            graphics.fill(arrowX - i + 2, arrowY + 3 - i, arrowX + 3 + i, arrowY + 4 - i, 0xFF8B8B8B);
        }

        // Mode button showing a furnace or a crafting table.
        graphics.fill(x + 68, y + 37, x + 68 + 20, y + 37 + 18,
                GuiDraw.isOver(mouseX, mouseY, x + 68, y + 37, 20, 18) ? 0xFF9E9E9E : 0xFF7A7A7A);
        // Mode 1 shows a furnace and any other value a crafting table; the tooltip uses the same
        // test.
        graphics.item(new ItemStack(this.menu.mode() == 1
                ? Items.FURNACE : Items.CRAFTING_TABLE), x + 68 + 2, y + 37 + 1);

        // Encode button: green while encoding is possible, gray otherwise.
        boolean canEncode = this.menu.hasPreview()
                && this.menu.slots.get(20).hasItem()
                && !this.menu.slots.get(21).hasItem();
        // Hover only brightens the button while canEncode holds. mouseClicked does not check
        // canEncode, so the gray color only affects display.
        boolean overEnc = GuiDraw.isOver(mouseX, mouseY, x + 8, y + 76, ENC_W, BTN_H);
        graphics.fill(x + 8, y + 76, x + 8 + ENC_W, y + 76 + BTN_H,
                canEncode ? (overEnc ? 0xFF66BB6A : 0xFF43A047) : 0xFF6E6E6E);

        // Clear button, lighter when hovered.
        graphics.fill(x + 48, y + 76, x + 48 + BTN_H, y + 76 + BTN_H,
                GuiDraw.isOver(mouseX, mouseY, x + 48, y + 76, BTN_H, BTN_H) ? 0xFFE57373 : 0xFFC62828);

        // Output grid.
        for (int i = 0; i < 20; i++) {
            // Five columns by four rows from x+104; e.g. i=7 gives column 2, row 1, at (x+140,
            // y+36).
            GuiDraw.slot(graphics, x + 104 + (i % 5) * 18, y + 18 + (i / 5) * 18);
        }

        // Player inventory.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Rows at y+110, y+128 and y+146; the hotbar sits at y+168, leaving a 4 px gap.
                GuiDraw.slot(graphics, x + 8 + col * 18, y + 110 + row * 18);
            }
        }

        for (int col = 0; col < 9; col++) {
            GuiDraw.slot(graphics, x + 8 + col * 18, y + 110 + 58);
        }
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        super.extractLabels(graphics, mouseX, mouseY);
        // Button captions.
        MutableComponent compile = Component.translatable("gui.alrinia.auto_crafter.encode");
        // Caption centered in the encode button: a 30 px wide caption starts at 8 + (38 - 30) / 2
        // = 12. y 79 is 3 px into the 14 px button.
        graphics.text(this.font, compile, 8 + (ENC_W - this.font.width(compile)) / 2, 79, 0xFFFFFFFF, false);
        // Cross glyph on the clear button, 4 px in from its left edge at 48.
        graphics.text(this.font, "\u2715", 52, 79, 0xFFFFFFFF, false);
        // Whether the crafter sits on a furnace.
        MutableComponent status = Component.translatable(this.menu.onFurnace()
                ? "gui.alrinia.auto_crafter.on_furnace" : "gui.alrinia.auto_crafter.no_furnace");
        // Furnace status below the output grid, colored by the same onFurnace flag.
        graphics.text(this.font, status, 104, 92, this.menu.onFurnace() ? 0xFF2E7D32 : 0xFF707070, false);
    }

    @Override
    protected void extractTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        super.extractTooltip(graphics, mouseX, mouseY);
        int x = this.leftPos;
        int y = this.topPos;
        // Priority order: mode, encode, clear, then the empty-spot hints, which appear only when
        // nothing is carried.
        if (GuiDraw.isOver(mouseX, mouseY, x + 68, y + 37, 20, 18)) {
            graphics.setTooltipForNextFrame(Component.translatable(this.menu.mode() == 1
                    ? "gui.alrinia.auto_crafter.mode.smelting" : "gui.alrinia.auto_crafter.mode.crafting"), mouseX, mouseY);
        } else if (GuiDraw.isOver(mouseX, mouseY, x + 8, y + 76, ENC_W, BTN_H)) {
            graphics.setTooltipForNextFrame(Component.translatable("gui.alrinia.auto_crafter.encode_hint"), mouseX, mouseY);
        } else if (GuiDraw.isOver(mouseX, mouseY, x + 48, y + 76, BTN_H, BTN_H)) {
            graphics.setTooltipForNextFrame(Component.translatable("gui.alrinia.auto_crafter.clear"), mouseX, mouseY);
        } else if (this.menu.getCarried().isEmpty()) {
            // Hints for empty spots while nothing is carried.
            if (GuiDraw.isOver(mouseX, mouseY, x + 8, y + 18, 54, 54) && !hoveredHasItem()) {
                // 54x54 covers the 3x3 blueprint (3 x 18 px). The hint also shows over the gaps
                // between cells, since no hovered slot counts as empty.
                graphics.setTooltipForNextFrame(Component.translatable("gui.alrinia.auto_crafter.ghost_hint"), mouseX, mouseY);
            } else if (GuiDraw.isOver(mouseX, mouseY, x + 70, y + 58, 16, 16)
                    && !this.menu.slots.get(20).hasItem()) {
                // Hint for the slot at (x+70, y+58) while menu slot 20 is empty.
                graphics.setTooltipForNextFrame(Component.translatable("gui.alrinia.auto_crafter.blank_slot"), mouseX, mouseY);
            }
        }
    }

    /**
     * False when no slot is hovered, as well as when the hovered slot is empty.
     */
    private boolean hoveredHasItem() {
        return this.hoveredSlot != null && this.hoveredSlot.hasItem();
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // The click coordinates are doubles and the cast truncates them for the integer hit tests.
        int mx = (int) event.x();
        int my = (int) event.y();
        int x = this.leftPos;
        int y = this.topPos;
        // -1 marks a click on no button, which falls through to the normal slot handling in super.
        int button = -1;
        if (GuiDraw.isOver(mx, my, x + 68, y + 37, 20, 18)) {
            button = AutoCrafterMenu.BUTTON_MODE;
        } else if (GuiDraw.isOver(mx, my, x + 8, y + 76, ENC_W, BTN_H)) {
            button = AutoCrafterMenu.BUTTON_ENCODE;
        } else if (GuiDraw.isOver(mx, my, x + 48, y + 76, BTN_H, BTN_H)) {
            button = AutoCrafterMenu.BUTTON_CLEAR;
        }
        // The button id goes to the server-side menu; the click is consumed here so super does not
        // also treat it as a slot click.
        if (button >= 0) {
            this.minecraft.gameMode.handleInventoryButtonClick(this.menu.containerId, button);
            this.minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1f));
            return true;
        }
        return super.mouseClicked(event, doubleClick);
    }
}
