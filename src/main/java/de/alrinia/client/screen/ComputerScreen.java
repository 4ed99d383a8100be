/*
 * Draws the computer's container screen each frame from values the menu exposes: the CPU and RAM
 * slots, a status monitor whose background and text depend on whether the menu reports power, and
 * an energy bar measured against the block entity's fixed capacity next to the battery slot. The
 * cancel button is drawn, clicked and given a tooltip only while active plus waiting jobs exceed
 * zero. All three places test the same 11 by 11 box at CANCEL_X/CANCEL_Y, so they must change
 * together. A click on it sends button id 0 through the game mode instead of changing anything
 * locally. Tooltips follow a fixed priority: energy bar, cancel button, job status line, then
 * empty-slot hints.
 */
package de.alrinia.client.screen;

import de.alrinia.blockentity.ComputerBlockEntity;
import de.alrinia.energy.EnergyUtil;
import de.alrinia.item.PcUpgradeItem;
import de.alrinia.menu.ComputerMenu;

import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Inventory;

/**
 * Computer-Oberfläche: CPU- und RAM-Slot, Statusmonitor, Energieanzeige mit
 * Akkuschacht. Das rote Kreuz rechts im Monitor bricht laufende und wartende
 * Aufträge ab.
 */
public class ComputerScreen extends AbstractContainerScreen<ComputerMenu>
{
    /**
     * The energy bar rectangle, relative to the screen origin, is shared by drawing and the
     * tooltip hit test so the two stay aligned.
     */
    private static final int BAR_X = 156;
    private static final int BAR_Y = 17;
    private static final int BAR_W = 12;
    private static final int BAR_H = 38;
    /**
     * This is the top-left corner of the cancel button inside the monitor; its size of 11 is
     * repeated as a literal in drawing, click and tooltip code.
     */
    private static final int CANCEL_X = 136;
    private static final int CANCEL_Y = 19;

    public ComputerScreen(ComputerMenu menu, Inventory inventory, Component title)
    {
        super(menu, inventory, title);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick)
    {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        // Background coordinates are absolute, so every offset below is added to leftPos/topPos.
        int x = leftPos;
        int y = topPos;
        GuiDraw.panel(graphics, x, y, imageWidth, imageHeight);

        // -- Pflicht-Slots --
        GuiDraw.slot(graphics, x + 26, y + 26);   // CPU
        GuiDraw.slot(graphics, x + 26, y + 50);   // RAM

        // -- Status-Monitor --
        graphics.fill(x + 47, y + 16, x + 150, y + 76, 0xFF373737);
        // The inner screen is inset one pixel from the frame filled above, leaving a one-pixel
        // border.
        graphics.fill(x + 48, y + 17, x + 149, y + 75, menu.powered() ? 0xFF0B2A1A : 0xFF1A1A1A);

        // -- Abbruch-Knopf (rot mit Kreuz) --
        if (menu.activeJobs() + menu.waitingJobs() > 0)
        {
            // This solid square is the button body; the white cross is drawn on top of it.
            graphics.fill(x + CANCEL_X, y + CANCEL_Y, x + CANCEL_X + 11, y + CANCEL_Y + 11, 0xFFC62828);
            // The loop draws both diagonals pixel by pixel, inset two pixels from each edge: i=2
            // sets (2,2) and (8,2), i=5 sets (5,5) twice, and i=8 sets (8,8) and (2,8).
            for (int i = 2; i < 9; i++)
            {
                graphics.fill(x + CANCEL_X + i, y + CANCEL_Y + i, x + CANCEL_X + i + 1, y + CANCEL_Y + i + 1, 0xFFFFFFFF);
                graphics.fill(x + CANCEL_X + 10 - i, y + CANCEL_Y + i, x + CANCEL_X + 11 - i, y + CANCEL_Y + i + 1, 0xFFFFFFFF);
            }
        }

        // -- Energieanzeige & Akkuschacht --
        GuiDraw.energyBar(graphics, x + BAR_X, y + BAR_Y, BAR_W, BAR_H, menu.energy(),
                ComputerBlockEntity.CAPACITY);
        // Menu slot 2 is the battery slot here, and its icon changes with whether it holds an
        // item.
        GuiDraw.battery(graphics, x + 154, y + 58, menu.slots.get(2).hasItem());

        // -- Spieler-Inventar --
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                GuiDraw.slot(graphics, x + 8 + col * 18, y + 84 + row * 18);
        // The hotbar sits at y+142: the three main rows end at 84+3*18=138, leaving a four-pixel
        // gap.
        for (int col = 0; col < 9; col++)
            GuiDraw.slot(graphics, x + 8 + col * 18, y + 142);
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY)
    {
        // Label coordinates are relative to the screen origin, matching the background offsets
        // (the CPU slot at 26,26 gets its label at 6,30).
        super.extractLabels(graphics, mouseX, mouseY);
        graphics.text(font, "CPU", 6, 30, 0xFF404040, false);
        graphics.text(font, "RAM", 6, 54, 0xFF404040, false);

        int color = 0xFF55FF88;
        int msg = 0xFF9E9E9E;
        // The text starts just inside the monitor, whose inner area begins at 48,17.
        int tx = 51;
        int ty = 20;
        if (!menu.powered())
        {
            graphics.text(font, Component.translatable("gui.alrinia.computer.offline"), tx, ty, 0xFFFF5555, false);
            // While unpowered, only the usage the computer needs is shown instead of the
            // statistics.
            graphics.text(font, Component.translatable("gui.alrinia.computer.need", menu.usage()), tx, ty + 11, msg, false);
        }
        else
        {
            graphics.text(font, Component.translatable("gui.alrinia.computer.online"), tx, ty, color, false);
            graphics.text(font, Component.translatable("gui.alrinia.computer.inventories", menu.inventories()), tx, ty + 10, color, false);
            graphics.text(font, Component.translatable("gui.alrinia.computer.slots", menu.usedSlots(), menu.totalSlots()), tx, ty + 19, color, false);
            // The German locale groups thousands with dots, e.g. 1234567 becomes 1.234.567.
            graphics.text(font, Component.translatable("gui.alrinia.computer.items",
                    String.format(Locale.GERMAN, "%,d", menu.totalItems()), menu.itemTypes()), tx, ty + 28, color, false);
            // The job count comes from the CPU tier and the speed from the RAM tier, both through
            // PcUpgradeItem.
            graphics.text(font, Component.translatable("gui.alrinia.computer.jobs",
                    PcUpgradeItem.jobsFor(menu.cpuTier()), PcUpgradeItem.speedFor(menu.ramTier())), tx, ty + 37, msg, false);
            // The queue line is highlighted while at least one job is active.
            graphics.text(font, Component.translatable("gui.alrinia.computer.queue", menu.activeJobs(), menu.waitingJobs()),
                    tx, ty + 46, menu.activeJobs() > 0 ? 0xFFFFD54F : msg, false);
        }
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick)
    {
        // This uses the same condition as drawing, so the button can only be clicked while it is
        // visible.
        if (menu.activeJobs() + menu.waitingJobs() > 0
                && GuiDraw.isOver((int) event.x(), (int) event.y(), leftPos + CANCEL_X, topPos + CANCEL_Y, 11, 11))
        {
            // Button id 0 is the only id this screen sends.
            minecraft.gameMode.handleInventoryButtonClick(menu.containerId, 0);
            minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
            // Returning true consumes the click so super does not also handle it as a slot click.
            return true;
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    protected void extractTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY)
    {
        super.extractTooltip(graphics, mouseX, mouseY);
        if (GuiDraw.isOver(mouseX, mouseY, leftPos + BAR_X, topPos + BAR_Y, BAR_W, BAR_H))
        {
            // The energy bar gets a two-line tooltip: the stored amount and the current usage.
            graphics.setComponentTooltipForNextFrame(font, List.of(
                    EnergyUtil.tooltip(menu.energy(), ComputerBlockEntity.CAPACITY),
                    Component.translatable("gui.alrinia.computer.usage", menu.usage())), mouseX, mouseY);
        }
        else if (menu.activeJobs() + menu.waitingJobs() > 0
                && GuiDraw.isOver(mouseX, mouseY, leftPos + CANCEL_X, topPos + CANCEL_Y, 11, 11))
        {
            graphics.setTooltipForNextFrame(Component.translatable("gui.alrinia.computer.cancel"), mouseX, mouseY);
        }
        else if (menu.activeJobs() > 0
                && GuiDraw.isOver(mouseX, mouseY, leftPos + 48, topPos + 62, 100, 12))
        {
            // A negative job status is clamped to 0, so -1 reads the key job_status.0.
            graphics.setTooltipForNextFrame(
                    Component.translatable("gui.alrinia.computer.job_status." + Math.max(0, menu.jobStatus())),
                    mouseX, mouseY);
        }
        else if (menu.getCarried().isEmpty())
        {
            // Slots 0 and 1 are CPU and RAM; the hints show only while the slot is empty and
            // nothing is carried.
            if (GuiDraw.isOver(mouseX, mouseY, leftPos + 26, topPos + 26, 16, 16)
                    && !menu.slots.get(0).hasItem())
            {
                graphics.setTooltipForNextFrame(Component.translatable("gui.alrinia.computer.cpu_slot"), mouseX, mouseY);
            }
            // The two slot areas do not overlap, so at most one of these hints is set.
            if (GuiDraw.isOver(mouseX, mouseY, leftPos + 26, topPos + 50, 16, 16)
                    && !menu.slots.get(1).hasItem())
            {
                graphics.setTooltipForNextFrame(Component.translatable("gui.alrinia.computer.ram_slot"), mouseX, mouseY);
            }
        }
    }
}
