/*
 * Energy item whose capacity and transfer limit are fixed per item instance, while the charge
 * itself is read from the ENERGY data component of each stack. Storage views are built fresh on
 * each call as an ItemEnergyStorage over the stack, using either the item's own transfer limit or
 * one the caller gives. The capability provider exposes such a view only for the Forge energy
 * capability. The durability bar, its color and the tooltip all read the clamped energy value.
 */
package de.alrinia.item;

import de.alrinia.energy.EnergyItem;
import de.alrinia.energy.EnergyUtil;
import de.alrinia.energy.ItemEnergyStorage;
import de.alrinia.registry.ModDataComponents;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.IEnergyStorage;

/**
 * Power bar — an energy item with a fixed capacity and transfer rate, used in
 * the power slots of the {@link PowerBackpackItem}.
 *
 * It exposes a Forge {@link IEnergyStorage} as its energy capability; the
 * energy itself is stored as a data component on the stack.
 */
public class PowerBarItem extends Item implements EnergyItem {

	private final int capacity;
	private final int maxTransfer;

	public PowerBarItem(Properties properties, int capacity, int maxTransfer) {
		super(properties);
		this.capacity = capacity;
		this.maxTransfer = maxTransfer;
	}

	public int getCapacity() {
		return capacity;
	}

	public int getMaxTransfer() {
		return maxTransfer;
	}

	public int getEnergy(ItemStack stack) {
		// A missing component counts as 0, and a stored value above capacity is clamped, so the
		// bar width and hue never go past full.
		return Math.min(capacity, stack.getOrDefault(ModDataComponents.ENERGY.get(), 0));
	}

	@Override
	public IEnergyStorage energyStorage(ItemStack stack) {
		return storage(stack);
	}

	public IEnergyStorage storage(ItemStack stack) {
		return new ItemEnergyStorage(stack, capacity, maxTransfer);
	}

	/** Storage view with a different transfer limit. */
	public IEnergyStorage storage(ItemStack stack, int throttleTransfer) {
		// Same stack and capacity, but the caller's limit replaces maxTransfer for this view only.
		return new ItemEnergyStorage(stack, capacity, throttleTransfer);
	}

	@Override
	public ICapabilityProvider getCapabilityProvider(ItemStack stack) {
		// The storage view is built at most once per provider, when the optional is first
		// resolved.
		var energy = LazyOptional.of(() -> storage(stack));
		return new ICapabilityProvider() {
			@Override
			public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
				// Any capability other than energy, on any side, yields an empty optional.
				return cap == ForgeCapabilities.ENERGY ? energy.cast() : LazyOptional.empty();
			}
		};
	}

	@Override
	public boolean isBarVisible(ItemStack stack) {
		// The bar shows at every charge level, including empty and full.
		return true;
	}

	@Override
	public int getBarWidth(ItemStack stack) {
		// Scales energy to the 13-pixel bar: 500 of 1,000 gives 6.5, which rounds to 7.
		return Math.round(13f * getEnergy(stack) / capacity);
	}

	/**
	 * Hue runs from 0 at empty to 0.33 at full; half charge gives a hue of 0.165.
	 */
	@Override
	public int getBarColor(ItemStack stack) {
		// Red (empty) → green (full).
		return Mth.hsvToRgb(0f + 0.33f * ((float) getEnergy(stack) / capacity), 0.85f, 1f);
	}

	@Override
	public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
			Consumer<Component> tooltip, TooltipFlag flag) {
		tooltip.accept(EnergyUtil.tooltip(getEnergy(stack), capacity).withStyle(ChatFormatting.GREEN));
		tooltip.accept(Component.translatable("tooltip.alrinia.power_bar.transfer", EnergyUtil.format(maxTransfer))
				.withStyle(ChatFormatting.GRAY));
	}
}
