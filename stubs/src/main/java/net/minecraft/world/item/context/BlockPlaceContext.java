// Stand-in for Minecraft's BlockPlaceContext: a use-on context for placing a block next to the clicked face (or into a replaceable clicked block).
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public class BlockPlaceContext extends UseOnContext {
    private final BlockPos placePos;
    private final boolean replaceClicked;

    public BlockPlaceContext(Level level, Player player, InteractionHand hand, ItemStack itemStack, BlockHitResult hitResult) {
        super(level, player, hand, itemStack, hitResult);
        this.replaceClicked = level.getBlockState(hitResult.getBlockPos()).canBeReplaced();
        this.placePos = replaceClicked ? hitResult.getBlockPos() : hitResult.getBlockPos().relative(hitResult.getDirection());
    }

    public BlockPlaceContext(UseOnContext context) {
        this(context.getLevel(), context.getPlayer(), context.getHand(), context.getItemInHand(), context.getHitResult());
    }

    /** Where the block goes: the clicked block when it can be replaced, else next to the clicked face. */
    @Override
    public BlockPos getClickedPos() { return placePos; }

    /** True when the block there can be replaced. */
    public boolean canPlace() {
        return replaceClicked || getLevel().getBlockState(placePos).canBeReplaced();
    }

    /** The direction the player looks in most; down without a player. */
    public Direction getNearestLookingDirection() {
        return getPlayer() == null ? Direction.DOWN : Direction.orderedByNearest(getPlayer())[0];
    }
}
