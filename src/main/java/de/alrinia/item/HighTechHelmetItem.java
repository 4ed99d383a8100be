/*
 * Configures a helmet gadget with five upgrade slots, whose per-slot upgrade kinds are set by
 * index. Its tooltip adds its own line ahead of the parent's.
 */
package de.alrinia.item;

import de.alrinia.gadget.GadgetItem;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

public class HighTechHelmetItem extends GadgetItem {

    /**
     * Costs for the night-vision and water-breathing effects.
     */
    public static final int NIGHT_VISION_COST = 2;
    public static final int WATER_BREATHING_COST = 4;

    public HighTechHelmetItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public int slotCount() { return 5; }

    @Override
    public GadgetUpgradeItem.Kind upgradeFor(int slot) {
        // Slot 2 takes ARMOR and slot 3 NIGHT_VISION; every other index, including 0, 1 and 4,
        // maps to WATER_BREATHING.
        return switch (slot) {
            case 2 -> GadgetUpgradeItem.Kind.ARMOR;
            case 3 -> GadgetUpgradeItem.Kind.NIGHT_VISION;
            default -> GadgetUpgradeItem.Kind.WATER_BREATHING;
        };
    }

    @Override
    public void appendHoverText(ItemStack stack,
            Item.TooltipContext context,
            TooltipDisplay display,
            Consumer<Component> lines,
            TooltipFlag flag) {
        lines.accept(Component.translatable("tooltip.alrinia.helmet")
                .withStyle(ChatFormatting.GRAY));
        // The parent's lines follow the helmet line.
        super.appendHoverText(stack, context, display, lines, flag);
    }
}
