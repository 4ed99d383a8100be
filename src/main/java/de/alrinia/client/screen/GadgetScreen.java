/*
 * Draws the gadget's container screen, sized at construction to 176 wide and 166 plus 18 per
 * storage row tall. Everything below the gadget area, including the player inventory slots and
 * their label, moves down with storageRows. Gadget slot frames use the menu slots' own
 * coordinates. The first upgradeSlots of them get a small corner hint while empty, and the first
 * powerSlots of those count as energy slots. The energy bar, labels and tooltips read energy,
 * capacity and mode from the gadget stack and are skipped when menu.getGadget() returns null.
 */
package de.alrinia.client.screen;

import de.alrinia.energy.EnergyUtil;
import de.alrinia.gadget.GadgetItem;
import de.alrinia.menu.GadgetMenu;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Oberfläche des Gadgets: Gadget-Slots mit Energie- und Upgrade-Fächern,
 * Energieanzeige und Spielerinventar. Die Höhe wächst mit den Vorratsreihen
 * des Gadgets.
 */
public class GadgetScreen extends AbstractContainerScreen<GadgetMenu>
{
    /**
     * This is a thin horizontal bar spanning the panel's inner width.
     */
    private static final int BAR_X = 8;
    private static final int BAR_Y = 60;
    private static final int BAR_W = 160;
    private static final int BAR_H = 6;

    public GadgetScreen(GadgetMenu menu, Inventory inventory, Component title)
    {
        // For example, two storage rows give a height of 166+36=202.
        super(menu, inventory, title, 176, 166 + menu.storageRows() * 18);
        // The label stays 94 pixels above the bottom: y=72 at height 166 and y=108 at height 202.
        inventoryLabelY = imageHeight - 94;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick)
    {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        int x = leftPos;
        int y = topPos;
        GuiDraw.panel(graphics, x, y, imageWidth, imageHeight);

        // -- Gadget & Upgrade-Fach --
        GadgetItem gadget = menu.getGadget();
        // The gadget's slots come first in the menu, indices 0 up to gadgetSlots-1.
        for (int slot = 0; slot < menu.gadgetSlots(); slot++)
        {
            Slot menuSlot = menu.slots.get(slot);
            GuiDraw.slot(graphics, x + menuSlot.x, y + menuSlot.y);
            // Only the first upgradeSlots slots get a hint; later gadget slots stay plain.
            if (!menuSlot.hasItem() && slot < menu.upgradeSlots())
            {
                // Hinweisfarbe: gelb = Energie-Slot, blau = Upgrade
                int hint = gadget != null && slot < gadget.powerSlots() ? 0xFFFFC107 : 0xFF42A5F5;
                // The hint is a 3 by 3 square in the slot's top-left corner.
                graphics.fill(x + menuSlot.x, y + menuSlot.y, x + menuSlot.x + 3, y + menuSlot.y + 3, hint);
            }
        }

        // -- Energieanzeige --
        ItemStack stack = menu.getGadgetStack();
        if (gadget != null)
        {
            int capacity = gadget.getCapacity(stack);
            int energy = gadget.getEnergy(stack);
            // A one-pixel frame is drawn around the bar before the dark background and the fill.
            graphics.fill(x + BAR_X - 1, y + BAR_Y - 1, x + BAR_X + BAR_W + 1, y + BAR_Y + BAR_H + 1, 0xFF373737);
            graphics.fill(x + BAR_X, y + BAR_Y, x + BAR_X + BAR_W, y + BAR_Y + BAR_H, 0xFF1E1E1E);
            // Checking capacity first avoids division by zero; an empty gadget shows no fill at
            // all.
            if (capacity > 0 && energy > 0)
            {
                // Integer division scales the energy to the bar width, with at least 1 pixel for
                // any positive energy: 5000 of 10000 gives 80 pixels, and 5 of 10000 gives 0,
                // raised to 1.
                int filled = Math.max(1, BAR_W * energy / capacity);
                graphics.fill(x + BAR_X, y + BAR_Y, x + BAR_X + filled, y + BAR_Y + BAR_H, 0xFF43A047);
            }
        }

        // -- Spieler-Inventar --
        int storageTop = 84 + menu.storageRows() * 18;
        // The main rows start at 84 plus 18 per storage row, and the hotbar 58 below that.
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                GuiDraw.slot(graphics, x + 8 + col * 18, y + storageTop + row * 18);
        for (int col = 0; col < 9; col++)
            GuiDraw.slot(graphics, x + 8 + col * 18, y + storageTop + 58);
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY)
    {
        super.extractLabels(graphics, mouseX, mouseY);
        GadgetItem gadget = menu.getGadget();
        if (gadget == null)
            return;
        ItemStack stack = menu.getGadgetStack();
        // A capacity of 0 shows the no_bars text; otherwise the text reads as energy / capacity,
        // formatted by EnergyUtil.
        Component energy = gadget.getCapacity(stack) == 0
                ? Component.translatable("tooltip.alrinia.gadget.no_bars")
                : Component.literal(EnergyUtil.format(gadget.getEnergy(stack)) + " / " + EnergyUtil.format(gadget.getCapacity(stack)));
        graphics.text(font, energy.getString(), 8, 50, 0xFF404040, false);
        // The mode is shown only when there is more than one, right-aligned 8 pixels from the edge
        // by subtracting its rendered width.
        if (gadget.modeCount() > 1)
        {
            MutableComponent mode = Component.translatable("tooltip.alrinia.gadget.mode",
                    Component.translatable(gadget.modeKey(gadget.getMode(stack))));
            graphics.text(font, mode, imageWidth - 8 - font.width(mode), 6, 0xFF1565C0, false);
        }
    }

    @Override
    protected void extractTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY)
    {
        super.extractTooltip(graphics, mouseX, mouseY);
        GadgetItem gadget = menu.getGadget();
        // Without a gadget, or while an item is carried, no slot hints are shown.
        if (gadget == null || !menu.getCarried().isEmpty())
            return;
        for (int slot = 0; slot < menu.upgradeSlots(); slot++)
        {
            Slot menuSlot = menu.slots.get(slot);
            if (menuSlot.hasItem())
                continue;
            if (GuiDraw.isOver(mouseX, mouseY, leftPos + menuSlot.x, topPos + menuSlot.y, 16, 16))
            {
                // Power slots share one generic key; other slots use the key of the upgrade
                // assigned to them, e.g. an upgrade constant named X gives item.alrinia.x_upgrade.
                Component hint = slot < gadget.powerSlots()
                        ? Component.translatable("gui.alrinia.gadget.power_slot")
                        : Component.translatable("item.alrinia." + gadget.upgradeFor(slot).name().toLowerCase() + "_upgrade");
                graphics.setTooltipForNextFrame(hint, mouseX, mouseY);
                return;
            }
        }
    }
}
