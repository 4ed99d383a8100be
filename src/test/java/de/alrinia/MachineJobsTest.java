package de.alrinia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.alrinia.machine.MaceratorRecipes;
import de.alrinia.machine.MachineRecipe;
import de.alrinia.registry.ModItems;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Host;

/** J12 bis J18: Maschinen und Hitze, wie ein Spieler sie betreibt, dann die Regeln darunter. */
class MachineJobsTest {

    private static Host host;

    @BeforeAll
    static void start() {
        host = Host.get();
    }

    // ==== Regeln ================================================================

    /** Die c:-Tags der eigenen Metalle: Erz und Roherz geben zwei Staub, ein Barren einen. */
    @Test
    void maceratorFindsTheModsMetalsByTag() {
        List<List<Supplier<? extends Item>>> metals = List.of(
                List.of(ModItems.SCHMIDDI_ORE, ModItems.DEEPSLATE_SCHMIDDI_ORE, ModItems.RAW_SCHMIDDI,
                        ModItems.SCHMIDDI_INGOT, ModItems.SCHMIDDI_DUST),
                List.of(ModItems.FELIX_ORE, ModItems.DEEPSLATE_FELIX_ORE, ModItems.RAW_FELIX,
                        ModItems.FELIX_INGOT, ModItems.FELIX_DUST),
                List.of(ModItems.MARV_ORE, ModItems.DEEPSLATE_MARV_ORE, ModItems.RAW_MARV,
                        ModItems.MARV_INGOT, ModItems.MARV_DUST));
        for (List<Supplier<? extends Item>> metal : metals) {
            for (int i = 0; i < 4; i++) {
                MachineRecipe recipe = MaceratorRecipes.find(new ItemStack(metal.get(i).get())).orElseThrow();
                assertEquals(metal.get(4).get(), recipe.output().getItem());
                assertEquals(i < 3 ? 2 : 1, recipe.output().getCount());
                assertEquals(MaceratorRecipes.DEFAULT_TIME, recipe.time());
            }
        }
        assertEquals(Items.GRAVEL, MaceratorRecipes.find(new ItemStack(Items.COBBLESTONE)).orElseThrow().output().getItem());
        assertTrue(MaceratorRecipes.find(new ItemStack(Items.PAPER)).isEmpty());
    }
}
