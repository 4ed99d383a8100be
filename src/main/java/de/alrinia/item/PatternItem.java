/*
 * Item that keeps its pattern data in a data component on the stack; the static get reads that
 * component, and both the tooltip and the display name branch on whether it is present. A stack
 * without it shows a blank line and the default name. A stack with it shows the recipe kind, the
 * output count and name, and one line per requirement, and is named after its output.
 */
package de.alrinia.item;

import de.alrinia.registry.ModDataComponents;
import de.alrinia.storage.PatternData;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

/**
 * An Encoded Pattern — crafting data stored on an item. {@link #get} is static
 * so callers need no instance.
 */
public class PatternItem extends Item {

	public PatternItem(Properties properties) {
		super(properties);
	}

	/**
	 * Returns whatever the PATTERN component holds, or null when the stack has none, so every
	 * caller must handle null for an unencoded stack.
	 */
	public static PatternData get(ItemStack stack) {
		return stack.get(ModDataComponents.PATTERN.get());
	}

	@Override
	public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> tooltip, TooltipFlag flag) {
		PatternData p = get(stack);
		if (p == null) {
			tooltip.accept(Component.translatable("tooltip.alrinia.pattern.blank").withStyle(ChatFormatting.GRAY));
			return;
		}
		tooltip.accept(Component.translatable(p.isSmelting()
				? "tooltip.alrinia.pattern.smelting" : "tooltip.alrinia.pattern.crafting")
				.withStyle(ChatFormatting.AQUA));
		tooltip.accept(Component.translatable("tooltip.alrinia.pattern.output", p.output().getCount(), p.output().getHoverName())
				.withStyle(ChatFormatting.GREEN));
		// Each requirement prints a leading space, the count, a multiplication sign and the name
		// of the key's prototype stack, e.g. a count of 4 gives " 4× " followed by that name.
		p.requirements().forEach((key, count) -> tooltip.accept(
				Component.literal(" " + count + "× ").append(key.proto().getHoverName()).withStyle(ChatFormatting.GRAY)));
	}

	@Override
	public Component getName(ItemStack stack) {
		PatternData p = get(stack);
		return p == null ? super.getName(stack)
				: Component.translatable("item.alrinia.pattern.encoded", p.output().getHoverName());
	}
}
