// Stand-in for Minecraft's HopperBlockEntity: five slots; every 8 ticks at most one item goes out into the facing block's item handler and one comes in from the block above.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.HopperBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.wrapper.InvWrapper;

public class HopperBlockEntity extends BaseContainerBlockEntity {
    public static final int MOVE_ITEM_SPEED = 8;
    private NonNullList<ItemStack> items = NonNullList.withSize(5, ItemStack.EMPTY);
    private int cooldownTime;

    public HopperBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityType.HOPPER, pos, state); }

    @Override public int getContainerSize() { return items.size(); }
    @Override protected NonNullList<ItemStack> getItems() { return items; }
    @Override protected void setItems(NonNullList<ItemStack> items) { this.items = items; }
    @Override protected Component getDefaultName() { return Component.translatable("container.hopper"); }

    @Override
    protected AbstractContainerMenu createMenu(int containerId, Inventory inventory) {
        // Throws here, while Minecraft's hopper opens a hopper menu.
        throw new UnsupportedOperationException("stand-in");
    }

    public static void pushItemsTick(Level level, BlockPos pos, BlockState state, HopperBlockEntity hopper) {
        if (--hopper.cooldownTime > 0) return;
        hopper.cooldownTime = 0;
        // The ENABLED state is not checked here, while Minecraft's hopper stops moving items while
        // it is powered.
        boolean moved = hopper.ejectItems(level, pos, state.getValue(HopperBlock.FACING));
        moved |= hopper.suckInItems(level, pos);
        if (moved) {
            hopper.cooldownTime = MOVE_ITEM_SPEED;
            hopper.setChanged();
        }
    }

    /** One item of the first stack the facing block's handler (seen from this side) takes. */
    private boolean ejectItems(Level level, BlockPos pos, Direction facing) {
        IItemHandler target = handler(level, pos.relative(facing), facing.getOpposite());
        if (target == null) return false;
        for (ItemStack stack : items) {
            if (stack.isEmpty()) continue;
            for (int slot = 0; slot < target.getSlots(); slot++) {
                if (target.insertItem(slot, stack.copyWithCount(1), false).isEmpty()) {
                    stack.shrink(1);
                    return true;
                }
            }
        }
        return false;
    }

    /** One item from the block above, through its bottom face, if it fits here. */
    private boolean suckInItems(Level level, BlockPos pos) {
        // Only a block's item handler feeds it here, while Minecraft's hopper also picks up item
        // entities lying above it.
        IItemHandler source = handler(level, pos.above(), Direction.DOWN);
        if (source == null) return false;
        InvWrapper own = new InvWrapper(this);
        for (int slot = 0; slot < source.getSlots(); slot++) {
            ItemStack one = source.extractItem(slot, 1, true);
            if (one.isEmpty()) continue;
            for (int mine = 0; mine < own.getSlots(); mine++) {
                if (own.insertItem(mine, one, true).isEmpty()) {
                    own.insertItem(mine, source.extractItem(slot, 1, false), false);
                    return true;
                }
            }
        }
        return false;
    }

    private static IItemHandler handler(Level level, BlockPos pos, Direction side) {
        BlockEntity be = level.getBlockEntity(pos);
        return be == null ? null : be.getCapability(ForgeCapabilities.ITEM_HANDLER, side).orElse(null);
    }
}
