// Stand-in host's vanilla recipes: the few smelting and crafting recipes the jobs and tests use, as plain data.
package standin;

import java.util.List;
import java.util.Map;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.item.crafting.ShapelessRecipe;
import net.minecraft.world.item.crafting.SmeltingRecipe;

final class VanillaRecipes {
    private VanillaRecipes() {
    }

    /**
     * Registers only these few recipes, where vanilla loads many more from data; charcoal, planks,
     * sticks, crafting tables, chests and furnaces here accept only oak or cobblestone, whereas
     * vanilla accepts any item of a tag, such as any log or any planks.
     */
    static void addTo(RecipeManager recipes) {
        smelting(recipes, "iron_ingot_from_smelting_raw_iron", Items.RAW_IRON, Items.IRON_INGOT, 0.7f);
        smelting(recipes, "iron_ingot_from_smelting_iron_ore", Items.IRON_ORE, Items.IRON_INGOT, 0.7f);
        smelting(recipes, "copper_ingot_from_smelting_raw_copper", Items.RAW_COPPER, Items.COPPER_INGOT, 0.7f);
        smelting(recipes, "gold_ingot_from_smelting_raw_gold", Items.RAW_GOLD, Items.GOLD_INGOT, 1.0f);
        smelting(recipes, "stone", Items.COBBLESTONE, Items.STONE, 0.1f);
        smelting(recipes, "glass", Items.SAND, Items.GLASS, 0.1f);
        smelting(recipes, "charcoal", Items.OAK_LOG, Items.CHARCOAL, 0.15f);
        add(recipes, "oak_planks", new ShapelessRecipe(List.of(Items.OAK_LOG), new ItemStack(Items.OAK_PLANKS, 4)));
        add(recipes, "stick", new ShapedRecipe(List.of("#", "#"), Map.of('#', Items.OAK_PLANKS), new ItemStack(Items.STICK, 4)));
        add(recipes, "crafting_table", new ShapedRecipe(List.of("##", "##"), Map.of('#', Items.OAK_PLANKS),
                new ItemStack(Items.CRAFTING_TABLE)));
        add(recipes, "chest", new ShapedRecipe(List.of("###", "# #", "###"), Map.of('#', Items.OAK_PLANKS), new ItemStack(Items.CHEST)));
        add(recipes, "furnace", new ShapedRecipe(List.of("###", "# #", "###"), Map.of('#', Items.COBBLESTONE),
                new ItemStack(Items.FURNACE)));
    }

    /** Every vanilla smelting recipe here cooks for 200 ticks. */
    private static void smelting(RecipeManager recipes, String id, Item input, Item result, float experience) {
        add(recipes, id, new SmeltingRecipe(input, new ItemStack(result), experience, 200));
    }

    private static void add(RecipeManager recipes, String id, Recipe<?> recipe) {
        recipes.add(new RecipeHolder<>(ResourceKey.create(Registries.RECIPE, Identifier.withDefaultNamespace(id)), recipe));
    }
}
