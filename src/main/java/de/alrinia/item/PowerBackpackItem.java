/*
 * Tiered backpack item that derives every size from its single tier field: power slots, total
 * slots, storage slots and the charge rate shown in its tooltip. It reports itself as a charger
 * and offers armor upgrades in every slot. It counts power bars by scanning the leading power
 * slots of the stack's contents. For rendering it hands GeckoLib a provider that builds one armor
 * renderer lazily and reuses it, and it registers no animation controllers.
 */
package de.alrinia.item;

import com.geckolib.animatable.GeoItem;
import com.geckolib.animatable.client.GeoRenderProvider;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.renderer.GeoArmorRenderer;
import com.geckolib.util.GeckoLibUtil;

import de.alrinia.client.BackpackArmorRenderer;
import de.alrinia.gadget.GadgetItem;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

/**
 * Power/storage backpack with tiers:
 *
 * <ul>
 *   <li>tier + 1 power slots for {@link PowerBarItem}s plus one more slot,</li>
 *   <li>9 storage slots per tier,</li>
 *   <li>charge rate 250 · 4^(tier-1).</li>
 * </ul>
 * It acts as a charger and renders as GeckoLib armor.
 */
public class PowerBackpackItem extends GadgetItem implements GeoItem {

	/**
	 * Instance cache that GeckoLib requires for this animatable, created once per item instance.
	 */
	private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);
	private final int tier;

	public PowerBackpackItem(Properties properties, int tier) {
		super(properties);
		this.tier = tier;
	}

	public int getTier() { return tier; }

	/** 250 · 4^(tier-1) — 250 / 1,000 / 4,000. */
	public int chargeRate() {
		// Computes 4^(tier-1) as a left shift by 2·(tier-1); tier 3 shifts by 4, giving 16 · 250 =
		// 4,000. Assumes a tier of at least 1 so the shift count is not negative.
		return 250 * (1 << (2 * (tier - 1)));
	}

	@Override
	public int powerSlots() { return tier + 1; }

	/**
	 * One slot beyond the power slots: tier 2 has 3 power slots and 4 slots in all.
	 */
	@Override
	public int slotCount() { return powerSlots() + 1; }

	/**
	 * Nine storage slots per tier, e.g. 27 at tier 3.
	 */
	@Override
	public int storageSlots() { return 9 * tier; }

	/** Every slot takes armor upgrades. */
	@Override
	public GadgetUpgradeItem.Kind upgradeFor(int slot) {
		return GadgetUpgradeItem.Kind.ARMOR;
	}

	@Override
	public boolean isCharger() {
		return true;
	}

	// -- 3D render: GeckoLib armor -------------------------------------------

	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() { return geoCache; }

	@Override
	public void createGeoRenderer(Consumer<GeoRenderProvider> consumer) {
		consumer.accept(new GeoRenderProvider() {
			private GeoArmorRenderer<?, ?> renderer;

			@Override
			public GeoArmorRenderer<?, ?> getGeoArmorRenderer(ItemStack stack, EquipmentSlot slot) {
				// The renderer is created on the first call and then returned for every later
				// stack and equipment slot, because the field lives in this single provider
				// instance.
				if (renderer == null)
					renderer = BackpackArmorRenderer.create(PowerBackpackItem.this);
				return renderer;
			}
		});
	}

	/** Number of power bars in the power slots. */
	public int barCount(ItemStack stack) {
		NonNullList<ItemStack> c = contents(stack);
		int n = 0;
		// Only the first powerSlots() entries are checked, so the contents list must be at least
		// that long; bars in other slots are not counted.
		for (int i = 0; i < powerSlots(); i++)
			if (c.get(i).getItem() instanceof PowerBarItem)
				n++;
		return n;
	}

	@Override
	public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
			Consumer<Component> tooltip, TooltipFlag flag) {
		tooltip.accept(Component.translatable("tooltip.alrinia.backpack", chargeRate())
				.withStyle(ChatFormatting.GRAY));
		tooltip.accept(Component.translatable("tooltip.alrinia.backpack.storage", storageSlots())
				.withStyle(ChatFormatting.GRAY));
		// The gadget's own tooltip lines come after the charge rate and storage lines.
		super.appendHoverText(stack, context, display, tooltip, flag);
	}
}
