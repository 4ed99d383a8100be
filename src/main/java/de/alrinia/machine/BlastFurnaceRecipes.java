/*
 * Looks up blast furnace recipes. The alloy list is tried first, matching input and additive slot
 * together; if no alloy fits, the vanilla smelting recipe for the input alone is used. Alloys use
 * up one additive and have a fixed output count and time. The smelting fallback uses no additive
 * and takes a quarter of the cooking time, but at least 10 ticks. isAdditive checks against the
 * same alloy list.
 */
package de.alrinia.machine;

import de.alrinia.registry.ModItems;

import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;

/**
 * Rezepte des Hochofens.
 *
 * Legierungen brauchen zusätzlich ein Item im Zusatzslot. Alles andere verhüttet
 * wie im Ofen, nur schneller.
 */
public final class BlastFurnaceRecipes {
    /**
     * Fields: input predicate, additive predicate, a supplier for the output item, the output
     * count and the time in ticks.
     */
    private record Alloy(Predicate<ItemStack> input, Predicate<ItemStack> additive,
            Supplier<? extends Item> output, int count, int time) {
    }

    /**
     * Tags in the common "c" namespace, so ingots from other mods that share the tag also match.
     */
    private static final TagKey<Item> IRON_INGOTS = TagKey.create(Registries.ITEM,
            Identifier.fromNamespaceAndPath("c", "ingots/iron"));
    private static final TagKey<Item> COPPER_INGOTS = TagKey.create(Registries.ITEM,
            Identifier.fromNamespaceAndPath("c", "ingots/copper"));

    /**
     * Tried in order and the first match wins; e.g. a copper ingot plus Schmiddi dust gives two
     * bronze ingots in 100 ticks.
     */
    private static final List<Alloy> ALLOYS = List.of(
            new Alloy(stack -> stack.is(IRON_INGOTS), stack -> stack.is(ItemTags.COALS),
                    ModItems.STEEL_INGOT, 1, 100),
            new Alloy(stack -> stack.is(COPPER_INGOTS), stack -> stack.is(ModItems.SCHMIDDI_DUST.get()),
                    ModItems.SCHMIDDI_BRONZE_INGOT, 2, 100),
            new Alloy(stack -> stack.is(ModItems.STEEL_INGOT.get()), stack -> stack.is(ModItems.MARV_DUST.get()),
                    ModItems.MARV_STEEL_INGOT, 1, 200));

    private BlastFurnaceRecipes() {
    }

    /** Passt das Item in den Zusatzslot (Zusatz einer Legierung)? */
    public static boolean isAdditive(ItemStack additive) {
        // An empty slot is never a valid additive.
        if (additive.isEmpty()) return false;
        for (Alloy alloy : ALLOYS) {
            if (alloy.additive().test(additive)) return true;
        }
        return false;
    }

    /** Das Hochofenrezept zu Input+Zusatz: erst Legierung (Zusatz daneben), sonst Verhüttung. */
    public static Optional<MachineRecipe> find(ServerLevel level, ItemStack input, ItemStack additive) {
        if (input.isEmpty()) return Optional.empty();
        for (Alloy alloy : ALLOYS) {
            if (alloy.input().test(input) && alloy.additive().test(additive)) {
                // The third argument 1 is the number of additive items consumed.
                return Optional.of(new MachineRecipe(new ItemStack(alloy.output().get(), alloy.count()),
                        alloy.time(), 1));
            }
        }
        // The additive slot plays no part in this fallback, so an item left in it does not block
        // plain smelting.
        SingleRecipeInput single = new SingleRecipeInput(input);
        return level.recipeAccess().getRecipeFor(RecipeType.SMELTING, single, level)
                .map(recipe -> new MachineRecipe(recipe.value().assemble(single),
                        Math.max(10, recipe.value().cookingTime() / 4)));
    }
}
