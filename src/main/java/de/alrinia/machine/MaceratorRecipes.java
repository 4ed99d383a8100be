/*
 * Maps an input stack to a grinding recipe by testing an ordered list of predicates. The first
 * match gives its output with a fixed count and always takes DEFAULT_TIME. The list is filled once
 * in the static initializer: three tag entries per metal through metal, single vanilla items
 * through item, and direct tag entries for wool and several ores. Apart from item, entries use
 * tags in the "c" namespace, so items from other mods carrying these tags also match.
 */
package de.alrinia.machine;

import de.alrinia.registry.ModItems;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Mahlrezepte: Erze, Roherze und Barren werden zu Staub, dazu einige Einzelitems.
 * Tag-basiert, damit Items anderer Mods mit denselben Tags ebenfalls passen.
 */
public final class MaceratorRecipes {
    /**
     * The output item is a supplier and is only resolved in find, once an entry has matched.
     */
    private record Entry(Predicate<ItemStack> input, Supplier<? extends Item> output, int count) {
    }

    /**
     * Filled only by the static block; the order in which entries are added is the matching
     * priority.
     */
    private static final List<Entry> ENTRIES = new ArrayList<>();

    /** Mahldauer in Ticks. */
    public static final int DEFAULT_TIME = 200;

    static {
        // Each metal adds three entries: ore and raw material give 2 dust, an ingot gives 1.
        metal("iron", ModItems.IRON_DUST);
        metal("gold", ModItems.GOLD_DUST);
        metal("copper", ModItems.COPPER_DUST);
        metal("schmiddi", ModItems.SCHMIDDI_DUST);
        metal("felix", ModItems.FELIX_DUST);
        metal("marv", ModItems.MARV_DUST);

        // These chain together: stone becomes cobblestone, cobblestone becomes gravel and gravel
        // becomes sand, one per run.
        item(Items.COBBLESTONE, () -> Items.GRAVEL, 1);
        item(Items.STONE, () -> Items.COBBLESTONE, 1);
        item(Items.GRAVEL, () -> Items.SAND, 1);
        item(Items.BONE, () -> Items.BONE_MEAL, 6);
        item(Items.BLAZE_ROD, () -> Items.BLAZE_POWDER, 4);
        item(Items.GLOWSTONE, () -> Items.GLOWSTONE_DUST, 4);
        ENTRIES.add(new Entry(s -> s.is(ItemTags.WOOL), () -> Items.STRING, 4));
        // Ores that yield a vanilla item rather than a dust get larger counts, e.g. one redstone
        // ore gives 8 redstone.
        ENTRIES.add(new Entry(s -> s.is(tag("ores/redstone")), () -> Items.REDSTONE, 8));
        ENTRIES.add(new Entry(s -> s.is(tag("ores/lapis")), () -> Items.LAPIS_LAZULI, 10));
        ENTRIES.add(new Entry(s -> s.is(tag("ores/coal")), () -> Items.COAL, 3));
    }

    /** Materialreihe: Erz und Roherz geben je zwei Staub, ein Barren einen. */
    private static void metal(String name, Supplier<? extends Item> dust) {
        // Example: metal("iron", ...) matches the tags c:ores/iron, c:raw_materials/iron and
        // c:ingots/iron.
        ENTRIES.add(new Entry(s -> s.is(tag("ores/" + name)), dust, 2));
        ENTRIES.add(new Entry(s -> s.is(tag("raw_materials/" + name)), dust, 2));
        ENTRIES.add(new Entry(s -> s.is(tag("ingots/" + name)), dust, 1));
    }

    /** Hartkodierte Einzelitems, die kein Tag teilen. */
    private static void item(Item input, Supplier<? extends Item> output, int count) {
        // Matches the exact item and not a tag.
        ENTRIES.add(new Entry(s -> s.is(input), output, count));
    }

    private static TagKey<Item> tag(String path) {
        return TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("c", path));
    }

    private MaceratorRecipes() {
    }

    public static Optional<MachineRecipe> find(ItemStack input) {
        // An empty slot yields no recipe before any entry is tested.
        if (input.isEmpty()) return Optional.empty();
        for (Entry entry : ENTRIES) {
            if (entry.input().test(input)) {
                // A new output stack is built on every call, so changing the returned stack does
                // not affect the entry.
                return Optional.of(new MachineRecipe(new ItemStack(entry.output().get(), entry.count()),
                        DEFAULT_TIME));
            }
        }
        return Optional.empty();
    }
}
