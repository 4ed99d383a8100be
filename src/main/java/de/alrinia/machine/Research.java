package de.alrinia.machine;

import de.alrinia.registry.ModItems;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SpawnEggItem;

/**
 * Recherche & Replikator-Logik: welches Item darf geforscht werden und wie teuer ist
 * das – abgestuft nach Seltenheit.
 */
public final class Research {
    /** Forschungsdauer eines Items in Ticks, unabhängig von Masse und Energie. */
    public static final int RESEARCH_TIME = 200;
    /** Replikationsdauer in Ticks. */
    public static final int REPLICATE_TIME = 100;

    private Research() {
    }

    /** Kommando-/Debug-Blöcke, Barrieren &co. sind der Forschung entzogen. */
    private static final List<String> BLOCKED = List.of(
            "command_block", "structure_block", "structure_void", "jigsaw", "barrier", "bedrock",
            "light", "debug_stick", "spawner", "knowledge_book", "end_portal_frame",
            "reinforced_deepslate", "petrified_oak_slab", "test_block", "test_instance_block",
            "trial_spawner", "vault");

    /** Darf das Item geforscht werden? (Spawn-Eier/Recyclingmasse nie; keine Kommando-/Debug-Blöcke.) */
    public static boolean isAllowed(ItemStack stack) {
        if (stack.isEmpty() || stack.getItem() instanceof SpawnEggItem
                || stack.is(ModItems.RECYCLE_MASS.get())) {
            return false;
        }
        // Only the path is compared, so the list applies to items of every namespace.
        String path = BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath();
        for (String blocked : BLOCKED) {
            // Matches the exact name, a "_name" suffix or a "name_" prefix. For example, "spawner"
            // also covers "trial_spawner". The light block takes no prefix, so light blue and light
            // gray items stay allowed.
            if (path.equals(blocked) || path.endsWith("_" + blocked)
                    || (path.startsWith(blocked + "_") && !blocked.equals("light"))) {
                return false;
            }
        }
        return true;
    }

    /** Multiplikator nach Seltenheit: gewöhnlich 1, ungewöhnlich 2, selten 4, episch 8. */
    public static int factor(Item item) {
        // Uses the rarity of a fresh stack of the item, so components on the player's actual stack
        // do not change the price.
        return switch (new ItemStack(item).getRarity()) {
            case UNCOMMON -> 2;
            case RARE -> 4;
            case EPIC -> 8;
            default -> 1;
        };
    }

    /**
     * Epic example: 16 * 8 = 128 mass. Research energy is then 3,200,000; replicating costs 32
     * mass and 800,000 energy.
     */
    public static int researchMass(Item item) {
        return 16 * factor(item);
    }

    public static int researchEnergy(Item item) {
        return 400_000 * factor(item);
    }

    public static int replicateMass(Item item) {
        return 4 * factor(item);
    }

    public static int replicateEnergy(Item item) {
        return 100_000 * factor(item);
    }
}
