/*
 * Defines upgrade items that plug into modular gadgets. Each has a kind from a fixed enum and a
 * level, 1 unless one is given. The tooltip key is built from the kind's name, and ARMOR upgrades
 * add a second line for their level.
 */
package de.alrinia.item;

import java.util.Locale;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

/** Upgrade items for the modular gadgets; each has a kind and a level. */
public class GadgetUpgradeItem extends Item {

    public enum Kind { SMELT, SILK, THRUST, FEATHER, RUN, ARMOR, NIGHT_VISION, WATER_BREATHING, DIMENSION }

    private final Kind kind;
    private final int level;

    public GadgetUpgradeItem(Properties properties, Kind kind) {
        // Defaults the level to 1.
        this(properties, kind, 1);
    }

    public GadgetUpgradeItem(Properties properties, Kind kind, int level) {
        super(properties);
        this.kind = kind;
        this.level = level;
    }

    public Kind getKind() { return kind; }

    public int getLevel() { return level; }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> lines,
            TooltipFlag flag) {
        // Locale.ROOT keeps the lower-casing independent of the system locale, e.g. NIGHT_VISION
        // always becomes night_vision in the key.
        lines.accept(Component.translatable("tooltip.alrinia.gadget_upgrade." + kind.name().toLowerCase(Locale.ROOT))
                .withStyle(ChatFormatting.GRAY));
        if (kind == Kind.ARMOR) {
            // The level is appended to the key, so a level-2 armor upgrade looks up
            // "...armor_upgrade.level2".
            lines.accept(Component.translatable("tooltip.alrinia.armor_upgrade.level" + level).withStyle(ChatFormatting.BLUE));
        }
    }
}
