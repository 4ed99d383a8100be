// Stand-in for Minecraft's FurnaceBlockEntity: the plain furnace's block entity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;

public class FurnaceBlockEntity extends AbstractFurnaceBlockEntity {
    public FurnaceBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityType.FURNACE, pos, state); }

    @Override protected Component getDefaultName() { return Component.translatable("container.furnace"); }

    @Override
    protected AbstractContainerMenu createMenu(int containerId, Inventory inventory) {
        // Throws here, while Minecraft's furnace opens a furnace menu.
        throw new UnsupportedOperationException("stand-in");
    }
}
