/*
 * Item holding one fixed quarry upgrade kind, with a tooltip whose translation keys are derived
 * from that kind's name.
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

/**
 * Quarry upgrades of three kinds:
 *
 * <ul>
 *   <li>{@link Kind#ELEVATOR}</li>
 *   <li>{@link Kind#PUMP}</li>
 *   <li>{@link Kind#FILTER}</li>
 * </ul>
 *
 * Each kind has two tooltip lines keyed by its name.
 */
public class QuarryUpgradeItem extends Item {

	public enum Kind { ELEVATOR, PUMP, FILTER }

	private final Kind kind;

	public QuarryUpgradeItem(Properties properties, Kind kind) {
		super(properties);
		this.kind = kind;
	}

	public Kind getKind() {
		return kind;
	}

	@Override
	public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
			Consumer<Component> tooltip, TooltipFlag flag) {
		// The lowercased enum name uses Locale.ROOT so the key does not depend on the default
		// locale; PUMP gives the key ending in ".pump" and a second key ending in ".pump.2". Each
		// new kind therefore needs both keys in the language files.
		String key = "tooltip.alrinia.quarry_upgrade." + kind.name().toLowerCase(Locale.ROOT);
		tooltip.accept(Component.translatable(key).withStyle(ChatFormatting.GRAY));
		tooltip.accept(Component.translatable(key + ".2").withStyle(ChatFormatting.GRAY));
		tooltip.accept(Component.translatable("tooltip.alrinia.quarry_upgrade.hint")
				.withStyle(ChatFormatting.DARK_GRAY));
	}
}
