/*
 * Item that carries a fixed upgrade kind and an integer value, both set at construction and read
 * through getters. Its tooltip shows the value on a colored first line, followed by a gray cost
 * line that takes no arguments.
 */
package de.alrinia.item;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

/** Machine upgrades: speed or parallel processing. */
public class MachineUpgradeItem extends Item {

	public enum Kind { SPEED, PARALLEL }

	private final Kind kind;
	/**
	 * Passed as the first argument of the first tooltip line, so the translation decides how the
	 * number reads.
	 */
	private final int value; // speed bonus or number of parallel recipes

	public MachineUpgradeItem(Properties properties, Kind kind, int value) {
		super(properties);
		this.kind = kind;
		this.value = value;
	}

	public Kind getKind() {
		return kind;
	}

	public int getValue() {
		return value;
	}

	@Override
	public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
			Consumer<Component> tooltip, TooltipFlag flag) {
		// Any kind other than SPEED takes the else branch, so with the current enum that is
		// PARALLEL; a new kind would show the parallel text.
		if (kind == Kind.SPEED) {
			tooltip.accept(Component.translatable("tooltip.alrinia.upgrade.speed", value)
					.withStyle(ChatFormatting.AQUA));
			tooltip.accept(Component.translatable("tooltip.alrinia.upgrade.speed_cost")
					.withStyle(ChatFormatting.GRAY));
		} else {
			tooltip.accept(Component.translatable("tooltip.alrinia.upgrade.parallel", value)
					.withStyle(ChatFormatting.GOLD));
			tooltip.accept(Component.translatable("tooltip.alrinia.upgrade.parallel_cost")
					.withStyle(ChatFormatting.GRAY));
		}
	}
}
