// Stand-in for Minecraft's Items: the vanilla items the mod names, as real Item instances registered in BuiltInRegistries.ITEM.
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.component.CookingFuel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;

public class Items {
    /**
     * A plain Item with no block here, unlike Minecraft, where air is the item registered for the
     * air block.
     */
    public static final Item AIR = register(new Item(props("air")));
    public static final Item AMETHYST_SHARD = register(new Item(props("amethyst_shard")));
    public static final Item BARRIER = register(new BlockItem(Blocks.BARRIER, props("barrier").useBlockDescriptionPrefix()));
    public static final Item BLAST_FURNACE = register(new BlockItem(Blocks.BLAST_FURNACE, props("blast_furnace").useBlockDescriptionPrefix()));
    public static final Item BLAZE_POWDER = register(new Item(props("blaze_powder")));
    public static final Item BLAZE_ROD = register(new Item(props("blaze_rod").component(DataComponents.COOKING_FUEL, new CookingFuel(2400))));
    public static final Item BONE = register(new Item(props("bone")));
    public static final Item BONE_MEAL = register(new Item(props("bone_meal")));
    public static final Item BUCKET = register(new BucketItem(Fluids.EMPTY, props("bucket").stacksTo(16)));
    public static final Item CHARCOAL = register(new Item(props("charcoal").component(DataComponents.COOKING_FUEL, new CookingFuel(1600))));
    public static final Item CHEST = register(new BlockItem(Blocks.CHEST, props("chest").useBlockDescriptionPrefix()));
    public static final Item CLAY_BALL = register(new Item(props("clay_ball")));
    public static final Item COAL = register(new Item(props("coal").component(DataComponents.COOKING_FUEL, new CookingFuel(1600))));
    public static final Item COBBLESTONE = register(new BlockItem(Blocks.COBBLESTONE, props("cobblestone").useBlockDescriptionPrefix()));
    public static final Item COPPER_INGOT = register(new Item(props("copper_ingot")));
    public static final Item COPPER_NUGGET = register(new Item(props("copper_nugget")));
    public static final Item CRAFTING_TABLE = register(new BlockItem(Blocks.CRAFTING_TABLE, props("crafting_table").useBlockDescriptionPrefix()));
    public static final Item DIAMOND = register(new Item(props("diamond")));
    public static final Item EMERALD = register(new Item(props("emerald")));
    public static final Item FERN = register(new BlockItem(Blocks.FERN, props("fern").useBlockDescriptionPrefix()));
    public static final Item FLINT = register(new Item(props("flint")));
    public static final Item FURNACE = register(new BlockItem(Blocks.FURNACE, props("furnace").useBlockDescriptionPrefix()));
    public static final Item GLASS = register(new BlockItem(Blocks.GLASS, props("glass").useBlockDescriptionPrefix()));
    public static final Item GLOWSTONE = register(new BlockItem(Blocks.GLOWSTONE, props("glowstone").useBlockDescriptionPrefix()));
    public static final Item GLOWSTONE_DUST = register(new Item(props("glowstone_dust")));
    public static final Item GOLD_NUGGET = register(new Item(props("gold_nugget")));
    public static final Item GOLD_INGOT = register(new Item(props("gold_ingot")));
    public static final Item GRAVEL = register(new BlockItem(Blocks.GRAVEL, props("gravel").useBlockDescriptionPrefix()));
    public static final Item HOPPER = register(new BlockItem(Blocks.HOPPER, props("hopper").useBlockDescriptionPrefix()));
    public static final Item IRON_INGOT = register(new Item(props("iron_ingot")));
    public static final Item IRON_NUGGET = register(new Item(props("iron_nugget")));
    public static final Item IRON_ORE = register(new BlockItem(Blocks.IRON_ORE, props("iron_ore").useBlockDescriptionPrefix()));
    public static final Item LAPIS_LAZULI = register(new Item(props("lapis_lazuli")));
    public static final Item LAVA_BUCKET = register(new BucketItem(Fluids.LAVA, props("lava_bucket").stacksTo(1).craftRemainder(BUCKET)
            .component(DataComponents.COOKING_FUEL, new CookingFuel(20000))));
    public static final Item LIGHT_BLUE_DYE = register(new Item(props("light_blue_dye")));
    public static final Item NETHERITE_PICKAXE = register(new Item(props("netherite_pickaxe").fireResistant()
            .pickaxe(new ToolMaterial(BlockTags.INCORRECT_FOR_NETHERITE_TOOL, 2031, 9.0F, 4.0F, 15,
                    TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("netherite_tool_materials"))), 1.0F, -2.8F)));
    public static final Item NETHERITE_SCRAP = register(new Item(props("netherite_scrap")));
    public static final Item OAK_LOG = register(new BlockItem(Blocks.OAK_LOG, props("oak_log").useBlockDescriptionPrefix()));
    public static final Item OAK_PLANKS = register(new BlockItem(Blocks.OAK_PLANKS, props("oak_planks").useBlockDescriptionPrefix()));
    public static final Item PAPER = register(new Item(props("paper")));
    public static final Item QUARTZ = register(new Item(props("quartz")));
    public static final Item RAW_COPPER = register(new Item(props("raw_copper")));
    public static final Item RAW_GOLD = register(new Item(props("raw_gold")));
    public static final Item RAW_IRON = register(new Item(props("raw_iron")));
    public static final Item REDSTONE = register(new Item(props("redstone")));
    public static final Item REDSTONE_BLOCK = register(new BlockItem(Blocks.REDSTONE_BLOCK, props("redstone_block").useBlockDescriptionPrefix()));
    public static final Item SAND = register(new BlockItem(Blocks.SAND, props("sand").useBlockDescriptionPrefix()));
    public static final Item STONE = register(new BlockItem(Blocks.STONE, props("stone").useBlockDescriptionPrefix()));
    public static final Item STICK = register(new Item(props("stick")));
    public static final Item STRING = register(new Item(props("string")));
    public static final Item WATER_BUCKET = register(new BucketItem(Fluids.WATER, props("water_bucket").stacksTo(1).craftRemainder(BUCKET)));
    public static final Item WHEAT_SEEDS = register(new Item(props("wheat_seeds")));

    private static Item register(Item item) {
        BuiltInRegistries.ITEM.register(item.getId().identifier(), item);
        return item;
    }

    private static Item.Properties props(String name) {
        return new Item.Properties().setId(ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(name)));
    }

    private Items() {
    }
}
