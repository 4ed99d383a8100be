/*
 * Implements the handbook tablet, an energy item kept in an ENERGY data component. Using it opens
 * the screen on the client through a replaceable hook, while the server deducts the opening cost.
 * The storage exposed to Forge can only be charged, never drained, and is offered as the energy
 * capability. The bar and tooltip show the charge against a fixed capacity, and a static helper
 * finds the first tablet in a player's inventory.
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
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.IEnergyStorage;

/** Handbook tablet: opens the handbook screen; opening it costs energy. */
public class HandbookTabletItem extends Item implements EnergyItem {

    /**
     * CAPACITY is the maximum charge and TRANSFER the per-call rate passed to ItemEnergyStorage.
     */
    public static final int CAPACITY = 20_000;
    public static final int TRANSFER = 500;
    public static final int OPEN_COST = 10;
    public static final int LOOKUP_COST = 2;

    /** Client-side screen opener; does nothing until replaced. */
    public static Consumer<ItemStack> OPEN_SCREEN = stack -> {};

    public HandbookTabletItem(Properties properties) {
        super(properties);
    }

    public static int getEnergy(ItemStack stack) {
        // A stack without the component counts as 0, and any stored value is capped at CAPACITY.
        return Math.min(CAPACITY, stack.getOrDefault(ModDataComponents.ENERGY.get(), 0));
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        int energy = getEnergy(stack);
        if (level.isClientSide()) {
            // The screen opens on the client whatever the charge.
            OPEN_SCREEN.accept(stack);
        } else if (energy >= LOOKUP_COST) {
            // Math.min keeps the result at zero or above, e.g. 6 stored becomes 6 - 6 = 0, and 50
            // stored becomes 40.
            stack.set(ModDataComponents.ENERGY.get(), energy - Math.min(energy, OPEN_COST));
        }
        // Both sides report success, so the use is accepted whatever the charge.
        return InteractionResult.SUCCESS;
    }

    @Override
    public IEnergyStorage energyStorage(ItemStack stack) {
        // Charging goes through the shared item storage, while both extraction paths are blocked,
        // so other code cannot drain the tablet.
        return new ItemEnergyStorage(stack, CAPACITY, TRANSFER) {
            @Override public boolean canExtract() { return false; }
            @Override public int extractEnergy(int maxExtract, boolean simulate) { return 0; }
        };
    }

    public ICapabilityProvider getCapabilityProvider(ItemStack stack) {
        // The storage is created only when the capability is first resolved.
        LazyOptional<IEnergyStorage> energy =
                LazyOptional.of(() -> energyStorage(stack));
        return new ICapabilityProvider() {
            @Override
            public <T> LazyOptional<T> getCapability(
                    Capability<T> cap, Direction side) {
                // The energy capability is answered for every side, including null, and every
                // other capability gets an empty optional.
                return cap == ForgeCapabilities.ENERGY ? energy.cast()
                        : LazyOptional.empty();
            }
        };
    }

    /** First tablet the player carries. */
    public static ItemStack find(Player player) {
        Inventory inventory = player.getInventory();
        // Slots are scanned in index order, and the first match wins.
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            if (inventory.getItem(i).getItem() instanceof HandbookTabletItem) {
                return inventory.getItem(i);
            }
        }
        // EMPTY rather than null when no tablet is carried.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean isBarVisible(ItemStack stack) { return true; }

    @Override
    public int getBarWidth(ItemStack stack) {
        // Scales the charge to the 13-pixel bar, e.g. 10,000 of 20,000 gives 6.5, which rounds to
        // 7.
        return Math.round(13.0F * getEnergy(stack) / CAPACITY);
    }

    @Override
    public int getBarColor(ItemStack stack) { return 0x4FC3F7; }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> lines,
            TooltipFlag flag) {
        lines.accept(EnergyUtil.tooltip(getEnergy(stack), CAPACITY).withStyle(ChatFormatting.AQUA));
        // OPEN_COST is passed as the tooltip's argument.
        lines.accept(Component.translatable("tooltip.alrinia.tablet", OPEN_COST).withStyle(ChatFormatting.GRAY));
    }
}
