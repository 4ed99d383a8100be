/*
 * Configures leggings as a charging gadget. They have three slots, all of which accept ARMOR
 * upgrades, and three modes whose translation keys come from modeKey. The energy constants are
 * declared here for use by other code.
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

/** Charging leggings with three modes: armor first, hand first, or self. */
public class HighTechPantsItem extends GadgetItem {

    /**
     * Energy per block and charge rate for the leggings.
     */
    public static final int FE_PER_BLOCK = 20;
    public static final int CHARGE_RATE = 200;

    public static final int MODE_ARMOR_FIRST = 0;
    public static final int MODE_HAND_FIRST = 1;
    public static final int MODE_SELF = 2;

    public HighTechPantsItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public int slotCount() { return 3; }

    @Override
    public GadgetUpgradeItem.Kind upgradeFor(int slot) { return GadgetUpgradeItem.Kind.ARMOR; }

    @Override
    public boolean isCharger() { return true; }

    @Override
    public int modeCount() { return 3; }

    @Override
    public String modeKey(int mode) {
        return switch (mode) {
            case MODE_ARMOR_FIRST -> "mode.alrinia.charge.armor_first";
            case MODE_HAND_FIRST -> "mode.alrinia.charge.hand_first";
            // MODE_SELF and any out-of-range mode share this label.
            default -> "mode.alrinia.charge.self";
        };
    }

    @Override
    public void appendHoverText(ItemStack stack,
            Item.TooltipContext context,
            TooltipDisplay display,
            Consumer<Component> lines,
            TooltipFlag flag) {
        lines.accept(Component.translatable("tooltip.alrinia.pants")
                .withStyle(ChatFormatting.GRAY));
        // The parent's lines follow the pants line.
        super.appendHoverText(stack, context, display, lines, flag);
    }
}
