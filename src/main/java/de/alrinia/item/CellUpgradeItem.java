package de.alrinia.item;

import de.alrinia.blockentity.EnergyCellBlockEntity;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

/**
 * Energy cell upgrade of one tier (1 iron, 2 diamond, 3 netherite). Each tier unlocks three more
 * bar slots and fits only a cell that already has the tier below.
 */
public class CellUpgradeItem extends Item {

    private final int tier;

    public CellUpgradeItem(Properties properties, int tier) {
        super(properties);
        this.tier = tier;
    }

    /**
     * Installs this tier into the cell at pos and takes one item. Tiers go in order, because the
     * broken cell gives back exactly the upgrades of levels 1..n.
     */
    public InteractionResult install(ItemStack stack, Level level, BlockPos pos) {
        if (!(level.getBlockEntity(pos) instanceof EnergyCellBlockEntity cell)) {
            return InteractionResult.PASS;
        }
        // Die Stufe der Zelle kennt nur der Server.
        if (level.isClientSide()) {
            return InteractionResult.SUCCESS;
        }
        if (cell.getUpgradeLevel() != tier - 1) {
            return InteractionResult.FAIL;
        }
        cell.setUpgradeLevel(tier);
        stack.shrink(1);
        return InteractionResult.SUCCESS;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> tooltip,
            TooltipFlag flag) {
        // Second argument: the bar slots a cell has with this tier installed (6, 9, 12).
        tooltip.accept(Component.translatable("tooltip.alrinia.cell_upgrade", tier,
                EnergyCellBlockEntity.BARS_PER_LEVEL * (tier + 1)).withStyle(ChatFormatting.GRAY));
        tooltip.accept(Component.translatable("tooltip.alrinia.cell_upgrade.hint").withStyle(ChatFormatting.DARK_GRAY));
    }
}
