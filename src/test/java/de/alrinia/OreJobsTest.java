/*
 * Checks how ore and material blocks drop when a survival player breaks them. Each check goes
 * through mine, which places a block from inventory slot 2 and breaks it with a chosen slot. It
 * then gathers the item entities and experience orbs at that exact position into a Drops record.
 * The first test runs six ore and raw-metal pairs through pickaxe, bare hand and silk touch. The
 * second goes through every block in the "alrinia" namespace, checking tool requirements and which
 * blocks have empty loot.
 */
package de.alrinia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.alrinia.registry.ModItems;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

import standin.Actor;

/** Erze und Materialbloecke, wie ein Spieler sie abbaut. */
class OreJobsTest extends JobTestBase {

    /**
     * Counts blocks placed so far in this test instance; mine steps x by 2 per call (4, 6, 8,
     * ...), so drops left by an earlier break never sit at a later break's position.
     */
    private int placed;

    /**
     * Records compare by their components, so one assertEquals checks both the item list and the
     * experience total.
     */
    private record Drops(List<Item> items, int xp) { }

    /** Spitzhacke gibt Roherz und Erfahrung, die Hand nichts, Behutsamkeit das Erz; ein Materialblock sich selbst. */
    @Test
    void oresNeedAPickaxeAndDropRawMetalAndExperience() {
        Actor alex = host.join("Alex", GameType.SURVIVAL);
        ItemStack silk = new ItemStack(Items.NETHERITE_PICKAXE);
        silk.enchant(BuiltInRegistries.ENCHANTMENT.getOrThrow(Enchantments.SILK_TOUCH), 1);
        alex.give(new ItemStack(Items.NETHERITE_PICKAXE)); // Slot 0
        alex.give(silk); // Slot 1; Slot 8 bleibt leer: die Hand
        List<List<Supplier<? extends Item>>> ores = List.of(
                List.of(ModItems.SCHMIDDI_ORE, ModItems.RAW_SCHMIDDI), List.of(ModItems.DEEPSLATE_SCHMIDDI_ORE, ModItems.RAW_SCHMIDDI),
                List.of(ModItems.FELIX_ORE, ModItems.RAW_FELIX), List.of(ModItems.DEEPSLATE_FELIX_ORE, ModItems.RAW_FELIX),
                List.of(ModItems.MARV_ORE, ModItems.RAW_MARV), List.of(ModItems.DEEPSLATE_MARV_ORE, ModItems.RAW_MARV));
        // Inclusive experience range per row of ores, by the same index; the Marv ores, for
        // example, must give 3 to 7.
        int[][] xp = {{0, 1}, {0, 1}, {0, 2}, {0, 2}, {3, 7}, {3, 7}};
        for (int i = 0; i < ores.size(); i++) {
            Item ore = ores.get(i).get(0).get();
            // Three ores per round, because mine places from slot 2 on each of its three calls:
            // pickaxe, hand, silk touch.
            alex.give(new ItemStack(ore, 3)); // Slot 2
            Drops pickaxe = mine(alex, 0);
            assertEquals(List.of(ores.get(i).get(1).get()), pickaxe.items(), ore.toString());
            // Experience orbs can merge or vary, so only the summed value is checked against the
            // range.
            assertTrue(pickaxe.xp() >= xp[i][0] && pickaxe.xp() <= xp[i][1], ore + " xp " + pickaxe.xp());
            // The empty slot 8 means breaking by hand; these ores then drop neither items nor
            // experience.
            assertEquals(new Drops(List.of(), 0), mine(alex, 8), ore.toString());
            assertEquals(new Drops(List.of(ore), 0), mine(alex, 1), ore.toString());
        }
        // Two blocks, for the pickaxe break and the hand break; the hand gets nothing, so the
        // block needs the correct tool.
        alex.give(new ItemStack(ModItems.FELIX_BLOCK.get(), 2));
        assertEquals(new Drops(List.of(ModItems.FELIX_BLOCK.get()), 0), mine(alex, 0));
        assertEquals(new Drops(List.of(), 0), mine(alex, 8));
    }

    /**
     * Jeder Block, der das richtige Werkzeug braucht, faellt mit Spitzhacke und Bohrer; nichts geben nur die zwei
     * ohne Beutetabelle und der Aufzugsschacht, den die Quarry baut (er hat kein Item).
     */
    @Test
    void everyBlockWithAnItemDropsForAPickaxeOrDrill() {
        ItemStack pickaxe = new ItemStack(Items.NETHERITE_PICKAXE);
        ItemStack drill = new ItemStack(ModItems.IRON_DRILL.get());
        List<String> none = new ArrayList<>();
        BuiltInRegistries.BLOCK.listElements().filter(h -> h.key().identifier().getNamespace().equals("alrinia")).forEach(h -> {
            BlockState state = h.value().defaultBlockState();
            for (ItemStack tool : List.of(pickaxe, drill)) {
                // Passes for blocks that do not require the correct tool; otherwise both the
                // pickaxe and the drill must count as correct.
                assertTrue(!h.value().properties().requiresCorrectToolForDrops || tool.getItem().isCorrectToolForDrops(tool, state),
                        h.key() + " " + tool);
            }
            // Loot is resolved straight from the default state with a pickaxe, and with no entity
            // and no block entity; nothing is placed in the world.
            if (Block.getDrops(state, host.overworld(), new BlockPos(0, 64, 0), null, null, pickaxe).isEmpty()) {
                none.add(h.key().identifier().getPath());
            }
        });
        // The expected list follows registry iteration order, so a reordering makes this
        // comparison fail just as a new dropless block does.
        assertEquals(List.of("elevator_shaft", "quarry_seal", "flood_wall"), none);
    }

    /** Setzt den Block aus Slot 2, baut ihn mit Slot slot ab und liest, was dort liegt. */
    private Drops mine(Actor alex, int slot) {
        // Post-increment: the first call uses x = 4, then counts one placement.
        BlockPos pos = new BlockPos(4 + 2 * placed++, 64, 4);
        alex.select(2);
        alex.place(pos, Direction.UP);
        alex.select(slot);
        // A failed break would also yield empty drops, so the break itself is asserted to keep
        // hand results meaningful.
        assertTrue(alex.breakBlock(pos));
        List<Item> items = new ArrayList<>();
        int xp = 0;
        for (Entity e : alex.level().getAllEntities()) {
            // blockPosition floors the entity's coordinates, so only entities resting inside the
            // broken block's cell are counted.
            if (!e.blockPosition().equals(pos)) continue;
            if (e instanceof ItemEntity item) items.add(item.getItem().getItem());
            if (e instanceof ExperienceOrb orb) xp += orb.getValue();
        }
        return new Drops(items, xp);
    }
}
