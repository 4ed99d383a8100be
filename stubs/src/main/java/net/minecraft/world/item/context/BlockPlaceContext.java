// Stand-in for Minecraft's BlockPlaceContext: a use-on context for placing a block next to the clicked face, from the mod's calls.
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

    public BlockPlaceContext(Level level, Player player, InteractionHand hand, ItemStack itemStack, BlockHitResult hitResult) {
        super(level, player, hand, itemStack, hitResult);
        this.placePos = hitResult.getBlockPos().relative(hitResult.getDirection());
    }

    /** Where the block goes: next to the clicked face. */
    @Override
    public BlockPos getClickedPos() { return placePos; }

    /** The direction the player looks in most; down without a player. */
    public Direction getNearestLookingDirection() {
        return getPlayer() == null ? Direction.DOWN : Direction.orderedByNearest(getPlayer())[0];
    }
}
