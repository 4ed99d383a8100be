// Stand-in for Minecraft's BucketItem: a bucket and the fluid it holds; used on a block, a full bucket sets that fluid's source there and becomes an empty bucket.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

public class BucketItem extends Item {
    private final Fluid content;

    public BucketItem(Fluid content, Item.Properties properties) {
        super(properties);
        this.content = content;
    }

    /** Into the clicked block if it can be replaced, else in front of the clicked face. */
    @Override
    public InteractionResult useOn(UseOnContext context) {
        if (content == Fluids.EMPTY) return InteractionResult.PASS;
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        if (!level.getBlockState(pos).canBeReplaced()) pos = pos.relative(context.getClickedFace());
        if (!level.getBlockState(pos).canBeReplaced()) return InteractionResult.FAIL;
        Block liquid = content == Fluids.WATER ? Blocks.WATER : Blocks.LAVA;
        level.setBlock(pos, liquid.defaultBlockState(), Block.UPDATE_ALL);
        Player player = context.getPlayer();
        if (player != null && !player.isCreative()) {
            player.setItemSlot(context.getHand() == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND,
                    new ItemStack(Items.BUCKET));
        }
        return InteractionResult.SUCCESS;
    }
}
