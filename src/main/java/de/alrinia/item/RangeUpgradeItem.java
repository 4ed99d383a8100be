/*
 * Item that is either a range upgrade or an infinity card, fixed at construction, and shows one
 * gray tooltip line chosen by that flag.
 */
package de.alrinia.item;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

/**
 * Range upgrade card, or the Infinity Card when {@link #isInfinity()} is set.
 */
public class RangeUpgradeItem extends Item {

	private final boolean infinity;

	public RangeUpgradeItem(Properties properties, boolean infinity) {
		super(properties);
		this.infinity = infinity;
	}

	public boolean isInfinity() {
		return infinity;
	}

	@Override
	public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
			Consumer<Component> tooltip, TooltipFlag flag) {
		// Both keys receive the same argument, 64, so either translation can show that number.
		tooltip.accept(Component.translatable(
				infinity ? "tooltip.alrinia.infinity_card" : "tooltip.alrinia.range_upgrade", 64)
				.withStyle(ChatFormatting.GRAY));
	}
}
