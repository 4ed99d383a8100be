/*
 * Block item for a tank whose tooltip shows the stored fluid. The contents come from the FLUID
 * data component on the stack, and the capacity comes from the TankBlock the item places. A stack
 * without the component counts as empty.
 */
package de.alrinia.item;

import de.alrinia.block.TankBlock;
import de.alrinia.logistics.StoredFluid;
import de.alrinia.registry.ModDataComponents;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.fluids.FluidStack;

/**
 * Item eines Tanks. Der Tooltip zeigt den Inhalt aus der
 * {@link ModDataComponents#FLUID}-Komponente und die Kapazitaet des Blocks.
 */
public class TankItem extends BlockItem {

    public TankItem(Block block, Properties properties) {
        super(block, properties);
    }

    @Override
    public void appendHoverText(
            ItemStack stack,
            TooltipContext context,
            TooltipDisplay display,
            Consumer<Component> add,
            TooltipFlag flag) {
        // Falls back to 0 when the placed block is not a TankBlock.
        int capacity = getBlock() instanceof TankBlock tank ? tank.getCapacity() : 0;
        StoredFluid stored = stack.get(ModDataComponents.FLUID.get());
        FluidStack fluid = stored == null ? FluidStack.EMPTY : stored.toStack();
        if (fluid.isEmpty()) {
            // Uses integer division: a capacity of 16000 shows as 16, and any remainder is
            // dropped.
            add.accept(Component.translatable("message.alrinia.tank.empty", capacity / 1000)
                    .withStyle(ChatFormatting.GRAY));
        } else {
            // Here amount and capacity are passed unscaled, unlike the empty-tank line above.
            add.accept(Component.translatable(
                            "message.alrinia.tank.content",
                            fluid.getDisplayName(),
                            fluid.getAmount(),
                            capacity)
                    .withStyle(ChatFormatting.AQUA));
        }
    }
}
