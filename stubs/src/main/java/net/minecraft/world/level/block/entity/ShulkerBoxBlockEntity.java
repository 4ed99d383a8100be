// Stand-in for Minecraft's ShulkerBoxBlockEntity: only the type the mod tests for; the stand-in registers no shulker box.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public abstract class ShulkerBoxBlockEntity extends BaseContainerBlockEntity {
    protected ShulkerBoxBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }
}
