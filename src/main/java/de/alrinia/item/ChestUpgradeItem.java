/*
 * Defines an upgrade item that carries a fixed kind, either chest size or stack size, and an
 * integer value, both set at construction and read through getters; its tooltip shows that value.
 */
package de.alrinia.item;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

public class ChestUpgradeItem extends Item {
    public enum Kind { SIZE, STACK }

    private final Kind kind;
    private final int value;

    public ChestUpgradeItem(Properties properties, Kind kind, int value) {
        super(properties);
        this.kind = kind;
        this.value = value;
    }

    public Kind getKind() { return kind; }

    public int getValue() { return value; }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> lines,
            TooltipFlag flag) {
        // The kind chooses between two translation keys, and value fills the placeholder, so a
        // SIZE upgrade with value 9 shows its size line with 9.
        String key = kind == Kind.SIZE ? "tooltip.alrinia.chest_upgrade.size" : "tooltip.alrinia.chest_upgrade.stack";
        lines.accept(Component.translatable(key, value).withStyle(ChatFormatting.GRAY));
        // A second, darker hint line always follows.
        lines.accept(Component.translatable("tooltip.alrinia.chest_upgrade.hint").withStyle(ChatFormatting.DARK_GRAY));
    }
}
