/*
 * Provides creative power bars in two flavours chosen by one flag: a source that reports a full
 * charge and hands out any amount requested, and a sink that reports empty and swallows any amount
 * offered. Neither flavour stores anything, so neither ever depletes or fills. The energy storage,
 * the durability-style bar and the tooltip all switch on the same flag.
 */
package de.alrinia.item;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraftforge.energy.IEnergyStorage;

/** Creative-mode power tooling: a bottomless battery (source) or an infinite void sink. */
public class CreativeBarItem extends PowerBarItem {

    /**
     * Reported as both stored and maximum energy, and passed to the parent as both size limits.
     */
    public static final int HUGE = 100_000_000;

    private final boolean source;

    public CreativeBarItem(Item.Properties properties, boolean source) {
        super(properties, HUGE, HUGE);
        this.source = source;
    }

    public boolean isSource() { return source; }

    @Override
    public int getEnergy(ItemStack stack) { return source ? HUGE : 0; }

    @Override
    public IEnergyStorage storage(ItemStack stack) {
        // The capacity argument is ignored by the override below, so Integer.MAX_VALUE has no
        // effect on the result.
        return storage(stack, Integer.MAX_VALUE);
    }

    @Override
    public IEnergyStorage storage(ItemStack stack, int capacity) {
        // A fresh stateless view per call; simulate is ignored because nothing changes either way.
        return new IEnergyStorage() {
            // The sink accepts the whole offer, with negative requests clamped to 0, e.g. an offer
            // of 500 returns 500 and stores nothing.
            @Override public int receiveEnergy(int maxReceive, boolean simulate) { return source ? 0 : Math.max(0, maxReceive); }
            // The source grants the whole request, e.g. asking 1,000 yields 1,000 every time.
            @Override public int extractEnergy(int maxExtract, boolean simulate) { return source ? Math.max(0, maxExtract) : 0; }
            @Override public int getEnergyStored() { return source ? HUGE : 0; }
            @Override public int getMaxEnergyStored() { return HUGE; }
            @Override public boolean canExtract() { return source; }
            @Override public boolean canReceive() { return !source; }
        };
    }

    @Override
    public int getBarWidth(ItemStack stack) { return source ? 13 : 0; }

    @Override
    public int getBarColor(ItemStack stack) { return source ? 0xD050FF : 0x404040; }

    @Override
    public boolean isFoil(ItemStack stack) { return true; }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> lines,
            TooltipFlag flag) {
        lines.accept(Component.translatable(source ? "tooltip.alrinia.creative_power_bar" : "tooltip.alrinia.creative_void_bar")
                .withStyle(ChatFormatting.LIGHT_PURPLE));
        lines.accept(Component.translatable("tooltip.alrinia.creative_only").withStyle(ChatFormatting.DARK_GRAY));
    }
}
