// Stand-in for Minecraft's BlockEntityType: a factory for a block entity and the blocks that may carry it.
package net.minecraft.world.level.block.entity;

import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Only chest, furnace and hopper types exist in this stub, each registered under its vanilla name
 * when the class loads. The game registers many more block entity types.
 */
public class BlockEntityType<T extends BlockEntity> {
    public static final BlockEntityType<ChestBlockEntity> CHEST = new BlockEntityType<>(
            (pos, state) -> new ChestBlockEntity(BlockEntityType.CHEST, pos, state), Set.of(net.minecraft.world.level.block.Blocks.CHEST));
    public static final BlockEntityType<FurnaceBlockEntity> FURNACE = new BlockEntityType<>(
            FurnaceBlockEntity::new, Set.of(net.minecraft.world.level.block.Blocks.FURNACE));
    public static final BlockEntityType<HopperBlockEntity> HOPPER = new BlockEntityType<>(
            HopperBlockEntity::new, Set.of(net.minecraft.world.level.block.Blocks.HOPPER));

    static {
        net.minecraft.core.registries.BuiltInRegistries.BLOCK_ENTITY_TYPE.register(
                net.minecraft.resources.Identifier.withDefaultNamespace("chest"), CHEST);
        net.minecraft.core.registries.BuiltInRegistries.BLOCK_ENTITY_TYPE.register(
                net.minecraft.resources.Identifier.withDefaultNamespace("furnace"), FURNACE);
        net.minecraft.core.registries.BuiltInRegistries.BLOCK_ENTITY_TYPE.register(
                net.minecraft.resources.Identifier.withDefaultNamespace("hopper"), HOPPER);
    }

    private final BlockEntitySupplier<? extends T> factory;
    private final Set<Block> validBlocks;

    public BlockEntityType(BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks) {
        this.factory = factory;
        this.validBlocks = Set.copyOf(validBlocks);
    }

    public T create(BlockPos pos, BlockState state) { return factory.create(pos, state); }

    @FunctionalInterface
    public interface BlockEntitySupplier<T extends BlockEntity> {
        T create(BlockPos pos, BlockState state);
    }
}
