// Stand-in for Minecraft's Blocks: the vanilla blocks the mod names or its jobs need, as real instances registered in BuiltInRegistries.BLOCK.
package net.minecraft.world.level.block;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;

public class Blocks {
    public static final Block AIR = register(new Block(props("air").noCollision().replaceable().noLootTable()));
    public static final Block STONE = register(new Block(props("stone").mapColor(MapColor.STONE)
            .requiresCorrectToolForDrops().strength(1.5f, 6.0f)));
    public static final Block COBBLESTONE = register(new Block(props("cobblestone").mapColor(MapColor.STONE)
            .requiresCorrectToolForDrops().strength(2.0f, 6.0f)));
    /**
     * Gravel and sand are plain Blocks in this stub, so they never fall when unsupported, unlike
     * the game's falling gravel and sand.
     */
    public static final Block GRAVEL = register(new Block(props("gravel").mapColor(MapColor.STONE).strength(0.6f)));
    public static final Block SAND = register(new Block(props("sand").strength(0.5f)));
    public static final Block GLOWSTONE = register(new Block(props("glowstone").strength(0.3f).lightLevel(state -> 15)));
    public static final Block FERN = register(new Block(props("fern").noCollision().replaceable().instabreak()));
    public static final Block BARRIER = register(new Block(props("barrier").strength(-1.0f, 3600000.0f).noLootTable()));
    /**
     * A plain Block, so using it opens no crafting menu, unlike the game's crafting table.
     */
    public static final Block CRAFTING_TABLE = register(new Block(props("crafting_table").mapColor(MapColor.WOOD).strength(2.5f)));
    public static final Block CHEST = register(new ChestBlock(props("chest").mapColor(MapColor.WOOD).strength(2.5f)));
    public static final Block FURNACE = register(new FurnaceBlock(props("furnace").mapColor(MapColor.STONE)
            .requiresCorrectToolForDrops().strength(3.5f).lightLevel(state -> state.getValue(FurnaceBlock.LIT) ? 13 : 0)));
    public static final Block HOPPER = register(new HopperBlock(props("hopper").mapColor(MapColor.STONE)
            .requiresCorrectToolForDrops().strength(3.0f, 4.8f).noOcclusion()));
    public static final Block IRON_ORE = register(new Block(props("iron_ore").mapColor(MapColor.STONE)
            .requiresCorrectToolForDrops().strength(3.0f, 3.0f)));
    public static final Block GLASS = register(new Block(props("glass").strength(0.3f).noOcclusion()));
    public static final Block OAK_LOG = register(new Block(props("oak_log").mapColor(MapColor.WOOD).strength(2.0f)));
    public static final Block OAK_PLANKS = register(new Block(props("oak_planks").mapColor(MapColor.WOOD).strength(2.0f, 3.0f)));
    /**
     * A plain Block with no block entity and no facing or lit state, unlike the game's blast
     * furnace, which smelts.
     */
    public static final Block BLAST_FURNACE = register(new Block(props("blast_furnace").mapColor(MapColor.STONE)
            .requiresCorrectToolForDrops().strength(3.5f)));
    /** Gives full redstone power to every side. */
    public static final Block REDSTONE_BLOCK = register(new Block(props("redstone_block").mapColor(MapColor.COLOR_RED).strength(5.0f, 6.0f)) {
        @Override
        protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) { return 15; }
    });
    public static final Block WATER = register(new LiquidBlock(Fluids.WATER, Fluids.FLOWING_WATER,
            props("water").noCollision().replaceable().strength(100.0f).noLootTable()));
    public static final Block LAVA = register(new LiquidBlock(Fluids.LAVA, Fluids.FLOWING_LAVA,
            props("lava").noCollision().replaceable().strength(100.0f).noLootTable()));

    private static Block register(Block block) {
        BuiltInRegistries.BLOCK.register(block.properties().id.identifier(), block);
        return block;
    }

    private static BlockBehaviour.Properties props(String name) {
        return BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(name)));
    }

    // Vanilla-Tags der Bloecke, die Jobs und Tests abbauen.
    static {
        // Only these blocks get the tags here; in the game, furnaces, blast furnaces and hoppers
        // are pickaxe-mineable too.
        BuiltInRegistries.BLOCK.tagged(BlockTags.MINEABLE_WITH_PICKAXE).addAll(List.of(STONE, COBBLESTONE, IRON_ORE));
        BuiltInRegistries.BLOCK.tagged(BlockTags.MINEABLE_WITH_SHOVEL).addAll(List.of(GRAVEL, SAND));
    }
}
