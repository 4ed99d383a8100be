package de.alrinia.item;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

/**
 * CPU and RAM upgrades of the Personal Computer — one item per tier.
 * The {@link #kind} tells which of the two a module is.
 */
public class PcUpgradeItem extends Item {

	public enum Kind { CPU, RAM }

	private final Kind kind;
	private final int tier;

	public PcUpgradeItem(Properties properties, Kind kind, int tier) {
		super(properties);
		this.kind = kind;
		this.tier = tier;
	}

	public Kind getKind() {
		return kind;
	}

	public int getTier() {
		return tier;
	}

	/** Concurrent jobs for a CPU tier: 1 + N(N+1)/2, at least 1. */
	public static int jobsFor(int tier) {
		// One plus the triangular number of the tier. Tier 0 or below yields 1. Example: tier 3 →
		// 1 + 3·4/2 = 7.
		return tier <= 0 ? 1 : 1 + tier * (tier + 1) / 2; // T1 → 2, T2 → 4, T3 → 7
	}

	/** RAM processing speed in percent, boost from tier 5. */
	public static int speedFor(int tier) {
		// No clamping is applied: tier 0 gives 100. The +50 boost starts at tier 5, so T4 → T5
		// jumps by 100 instead of 50.
		return 100 + tier * 50 + (tier >= 5 ? 50 : 0); // T1 150 … T4 300, T5 400, T6 450
	}

	/** Power draw: 8 per tier level. */
	public static int powerFor(int tier) {
		// Linear in tier, for example tier 3 → 24.
		return tier * 8;
	}

	@Override
	public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
			Consumer<Component> tooltip, TooltipFlag flag) {
		// Both kinds show the power line below; the first line is jobs for CPU and speed percent
		// for RAM.
		if (kind == Kind.CPU) {
			tooltip.accept(Component.translatable("tooltip.alrinia.cpu", jobsFor(tier))
					.withStyle(ChatFormatting.AQUA));
		} else {
			tooltip.accept(Component.translatable("tooltip.alrinia.ram", speedFor(tier))
					.withStyle(ChatFormatting.AQUA));
		}
		tooltip.accept(Component.translatable("tooltip.alrinia.pc_upgrade.power", powerFor(tier))
				.withStyle(ChatFormatting.GRAY));
		tooltip.accept(Component.translatable("tooltip.alrinia.pc_upgrade.hint")
				.withStyle(ChatFormatting.DARK_GRAY));
	}
}
