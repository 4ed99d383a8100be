/*
 * Tests for handheld gadgets. Each test gets a freshly joined player, numbered by the shared
 * players counter, so no test inherits another's inventory. Alex takes an item in hand, opens its
 * menu with a sneaking use, inserts bars and upgrades, and then mines or uses blocks. Energy is
 * read back from the second tooltip line of the held item, and each test follows one bar's FE from
 * check to check, so every expected value depends on the steps before it.
 */
package de.alrinia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.alrinia.block.PipeBlock;
import de.alrinia.block.QuarryLaserBlock;
import de.alrinia.logistics.PipeConnection;
import de.alrinia.registry.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Gadget-Menue, Moduswechsel, Bohrer und Kowalski-Stab, wie ein Spieler sie nutzt. */
class GadgetJobsTest extends GadgetPlayer {

    /** Jeder Test spielt mit einem frisch beigetretenen Spieler und leerem Inventar. */
    @BeforeEach
    void join() {
        // players is static, so the names run Alex0, Alex1 and so on across tests.
        alex = host.join("Alex" + players++, GameType.SURVIVAL);
    }

    // ------------------------------------------------------------------ Jobs

    @Test
    void j44GadgetMenuKeepsBarsUpgradesAndStorageOnTheItem() {
        // The iron drill's menu shows that no bar is inserted until one goes into slot 0.
        hold(ModItems.IRON_DRILL.get());
        open();
        assertTrue(ui.text().contains("No power bar inserted"));
        // Slot 0 takes the bar and slot 3 the silk upgrade.
        insert(bar(5_000), 0);
        insert(new ItemStack(ModItems.SILK_UPGRADE.get()), 3);
        assertTrue(ui.text().contains("5000 FE / 100,0k FE"));
        ui.close();
        // After a save and load, both the bar's energy and the upgrade are still on the item.
        alex.saveAndLoad();
        assertEquals("5000 FE / 100,0k FE", energyLine());
        open();
        assertTrue(slot(3).is(ModItems.SILK_UPGRADE.get()));
        ui.close();

        // Der Rucksack zeigt unter seinen Leisten- und Panzerplaetzen eine Vorratsreihe.
        hold(ModItems.POWER_BACKPACK_BASIC.get());
        open();
        // 48 slots: 3 bar and armour slots, a storage row of 9, and the 36 slots of the player's
        // inventory.
        assertEquals(3 + 9 + 36, ui.menu().slots.size());
        // 3 + 8 is the last slot of the storage row.
        insert(new ItemStack(Items.COBBLESTONE, 5), 3 + 8);
        ui.close();
        open();
        assertEquals(5, slot(3 + 8).getCount());
        ui.close();
    }

    @Test
    void j45SneakScrollStepsTheModeAndPlainScrollTheHotbar() {
        hold(ModItems.DIAMOND_DRILL.get());
        // The hotbar slot before scrolling, for the plain scroll check at the end.
        int slot = alex.player().getInventory().getSelectedSlot();
        alex.sneak(true);
        // scroll returns true when the gadget consumes the wheel; down (-1) steps to the next
        // mode.
        assertTrue(ui.scroll(-1));
        assertEquals("Mode: Area 3x3", ui.overlay());
        // One tick lets the new mode reach the held item, so its tooltip shows it.
        host.tick(1);
        assertTrue(ui.tooltip(alex.localPlayer().getMainHandItem()).contains("Mode: Area 3x3"));
        // The drill has two modes, so the steps wrap: down again gives single block, and up
        // returns to area.
        ui.scroll(-1);
        assertEquals("Mode: Single block", ui.overlay());
        ui.scroll(1);
        assertEquals("Mode: Area 3x3", ui.overlay());
        alex.sneak(false);
        // Without sneaking, the wheel is not consumed and the hotbar moves one slot on, wrapping
        // at 9.
        assertFalse(ui.scroll(-1));
        assertEquals((slot + 1) % 9, alex.player().getInventory().getSelectedSlot());
    }

    @Test
    void j46DrillMinesForEnergyInAreaWithSilkAndSmelt() {
        hold(ModItems.IRON_DRILL.get());
        fill(bar(5_000));
        BlockPos at = new BlockPos(20, 70, 0);
        alex.moveTo(20.5, 69, -2.5);
        alex.look(0, 0);
        // Eine Wand vor Alex in der Ebene z = 0.
        for (int x = -1; x <= 1; x++) for (int y = -1; y <= 1; y++) set(at.offset(x, y, 0), Items.STONE);
        set(at.offset(0, 0, 1), Items.STONE);
        alex.breakBlock(at.offset(0, 0, 1));
        assertEquals(List.of("minecraft:cobblestone"), dropsAt(at.offset(0, 0, 1)));
        // A single break costs 200 FE: 5000 → 4800.
        assertEquals("4800 FE / 100,0k FE", energyLine());
        modeForward();
        alex.breakBlock(at);
        for (int x = -1; x <= 1; x++) for (int y = -1; y <= 1; y++) assertTrue(level.getBlockState(at.offset(x, y, 0)).isAir());
        // Nine drops for 1800 FE, again 200 per block: 4800 → 3000.
        assertEquals(9, dropsAt(at).size());
        assertEquals("3000 FE / 100,0k FE", energyLine());
        // Back to single block for the upgrade checks.
        modeForward();

        set(at, Items.IRON_ORE);
        open();
        // Slot 2 takes the smelt upgrade, so the ore drops as an ingot.
        insert(new ItemStack(ModItems.SMELT_UPGRADE.get()), 2);
        ui.close();
        alex.breakBlock(at);
        assertEquals(List.of("minecraft:iron_ingot"), dropsAt(at));
        set(at, Items.IRON_ORE);
        open();
        // The smelt upgrade is quick-moved out and silk goes into slot 3, so the ore drops as
        // itself.
        ui.clickSlot(2, 0, ContainerInput.QUICK_MOVE);
        insert(new ItemStack(ModItems.SILK_UPGRADE.get()), 3);
        ui.close();
        alex.breakBlock(at);
        assertEquals(List.of("minecraft:iron_ore"), dropsAt(at));
        // Two more single breaks: 3000 − 2 × 200 = 2600.
        assertEquals("2600 FE / 100,0k FE", energyLine());
    }

    @Test
    void j47KowalskiStickRotatesTogglesPipeSidesAndBreaksForItsEnergy() {
        hold(ModItems.KOWALSKI_STICK.get());
        fill(bar(500));
        BlockPos laser = new BlockPos(40, 70, 0);
        alex.moveTo(40.5, 69, -2.5);
        alex.look(0, 0);
        set(laser, ModItems.QUARRY_LASER.get());
        // The laser is placed facing south; the stick's first mode turns it west for 50 FE.
        assertEquals(Direction.SOUTH, level.getBlockState(laser).getValue(QuarryLaserBlock.FACING));
        alex.useBlock(laser, Direction.NORTH);
        assertEquals(Direction.WEST, level.getBlockState(laser).getValue(QuarryLaserBlock.FACING));
        assertEquals("450 FE / 100,0k FE", energyLine());

        BlockPos pipe = laser.offset(3, 0, 0);
        set(pipe.relative(Direction.EAST), Items.CHEST);
        set(pipe, ModItems.ITEM_PIPE.get());
        modeForward();
        // The second mode sets the pipe's side toward the chest to EXTRACT for 10 FE.
        alex.useBlock(pipe, Direction.EAST);
        assertEquals(PipeConnection.EXTRACT, level.getBlockState(pipe).getValue(PipeBlock.CONNECTIONS.get(Direction.EAST)));
        assertEquals("440 FE / 100,0k FE", energyLine());

        modeForward();
        // The third mode breaks the laser and drops it as an item, for 400 FE: 440 → 40.
        alex.useBlock(laser, Direction.NORTH);
        assertTrue(level.getBlockState(laser).isAir());
        assertEquals(List.of("alrinia:quarry_laser"), dropsAt(laser));
        assertEquals("40 FE / 100,0k FE", energyLine());

        // 40 FE reichen fuer keinen Abbau mehr: nichts aendert sich.
        set(laser, ModItems.QUARRY_LASER.get());
        alex.useBlock(laser, Direction.NORTH);
        assertEquals("Not enough energy", ui.overlay());
        assertFalse(level.getBlockState(laser).isAir());
        assertEquals("40 FE / 100,0k FE", energyLine());
    }

    // ------------------------------------------------------------------ Regeln

    @Test
    void eachGadgetTakesOnlyItsUpgradeKinds() {
        hold(ModItems.NETHERITE_DRILL.get());
        open();
        insert(new ItemStack(ModItems.SMELT_UPGRADE.get()), 3);
        insert(new ItemStack(ModItems.THRUST_UPGRADE.get()), 2);
        insert(new ItemStack(ModItems.SILK_UPGRADE.get()), 0);
        // An upgrade in a slot of the wrong kind stays out: smelt not in 3, thrust not in 2, silk
        // not in the bar slot 0.
        assertTrue(slot(3).isEmpty());
        assertTrue(slot(2).isEmpty());
        assertTrue(slot(0).isEmpty());
        // Quick move finds the smelt upgrade's own slot, 2.
        ui.clickSlot(menuSlotOf(ModItems.SMELT_UPGRADE.get()), 0, ContainerInput.QUICK_MOVE);
        assertTrue(slot(2).is(ModItems.SMELT_UPGRADE.get()));
        ui.close();
    }

    @Test
    void areaMiningSkipsWhatTheDrillCannotMineAndNeedsEnergyForEachBlock() {
        hold(ModItems.NETHERITE_DRILL.get());
        // Area mode with only 300 FE in the bar.
        fill(bar(300));
        modeForward();
        BlockPos at = new BlockPos(60, 70, 0);
        alex.moveTo(60.5, 69, -2.5);
        alex.look(0, 0);
        set(at, Items.STONE);
        set(at.above(), Items.GRAVEL);
        set(at.below(), Items.OAK_PLANKS);
        set(at.relative(Direction.EAST), Items.STONE);
        set(at.relative(Direction.WEST), Items.STONE);
        set(at.above().relative(Direction.WEST), Items.BARRIER);
        alex.breakBlock(at);
        // 300 FE reichen fuer drei Bloecke; Planken und Barriere baut der Bohrer nicht ab.
        assertTrue(level.getBlockState(at.above()).isAir());
        assertFalse(level.getBlockState(at.below()).isAir());
        assertFalse(level.getBlockState(at.above().relative(Direction.WEST)).isAir());
        // Which of the two side stones breaks is left open; only their count, one, is checked.
        assertEquals(1, List.of(at.relative(Direction.EAST), at.relative(Direction.WEST)).stream()
                .filter(p -> level.getBlockState(p).isAir()).count());
        assertEquals("0 FE / 100,0k FE", energyLine());
        // Ohne Energie bricht der Bohrer nur den einen Block, wie eine Hand.
        set(at, Items.STONE);
        set(at.above(), Items.STONE);
        alex.breakBlock(at);
        assertTrue(level.getBlockState(at).isAir());
        assertFalse(level.getBlockState(at.above()).isAir());
    }

    // ------------------------------------------------------------------ Hilfen

    /** Setzt die Leiste ins Menue des gehaltenen Gadgets. */
    private void fill(ItemStack bar) {
        // Closes the menu again, so the test goes on acting in the world.
        open();
        insert(bar, 0);
        ui.close();
    }
}
