/*
 * Builds storage networks with the base class's network helper and uses them as a player would:
 * placing chests and cables, storing through chest screens, and reading results from the terminal,
 * computer screen and chest contents. Each test joins its own player and passes its own number to
 * network, while the boolean argument picks a powered network or one whose terminal shows No
 * power. store, computerText and stored read and fill chests and screens for the assertions.
 */
package de.alrinia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.alrinia.registry.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.Test;

import standin.Actor;

/** Speichernetz, Computer, Crafting-Terminal und sein Raster, wie ein Spieler sie benutzt. */
class StorageNetworkJobsTest extends JobTestBase {

    /** Ueber Kabel verbundene Knoten bilden ein Netz, die Truhen neben jedem Knoten sind sein Lager. */
    @Test
    void networkJoinsNodesOverCablesAndItsChestsAreItsStorage() {
        Actor alex = host.join("Alex", GameType.SURVIVAL);
        Net net = network(alex, 0, true);
        // A second chest beside the network, counted as storage alongside the network chest.
        BlockPos second = new BlockPos(2, 64, -1);
        place(alex, second, Items.CHEST);
        alex.give(new ItemStack(Items.COBBLESTONE, 20));
        alex.give(new ItemStack(Items.OAK_PLANKS, 10));
        store(alex, net.chest(), Items.COBBLESTONE);
        store(alex, second, Items.OAK_PLANKS);
        open(alex, net.terminal());
        // Both chests feed the terminal list: 20 cobblestone from the network chest and 10 planks
        // from the second one.
        assertEquals(List.of(Items.COBBLESTONE, Items.OAK_PLANKS), shown());
        assertTrue(ui.text().containsAll(List.of("20", "10")), ui.text().toString());
        ui.close();

        alex.breakBlock(net.cable());
        open(alex, net.terminal());
        // Without the cable the terminal loses its computer and lists nothing.
        assertTrue(ui.text().contains("No computer"), ui.text().toString());
        assertEquals(List.of(), shown());
        ui.close();
        place(alex, net.cable(), ModItems.NETWORK_CABLE.get());
        open(alex, net.terminal());
        // Putting the cable back restores both entries.
        assertEquals(List.of(Items.COBBLESTONE, Items.OAK_PLANKS), shown());
    }

    /** Der Computer zieht Strom, CPU und RAM heben seine Werte, der Abbruch-Knopf leert die Auftraege. */
    @Test
    void computerDrawsPowerTakesUpgradesAndCancelsAllJobs() {
        Actor bea = host.join("Bea", GameType.SURVIVAL);
        Net net = network(bea, 6, true);
        BlockPos crafter = new BlockPos(3, 64, 5);
        place(bea, crafter, ModItems.AUTO_CRAFTER.get());
        // CPU upgrade at index 1 and RAM upgrade at index 0 of their lists.
        bea.give(new ItemStack(ModItems.CPU_UPGRADES.get(1).get()));
        bea.give(new ItemStack(ModItems.RAM_UPGRADES.get(0).get()));
        open(bea, net.computer());
        host.tick(100); // ein Netz-Scan
        // After one scan: one inventory, one job at 100%, full energy and 22 FE/t use, before any
        // upgrade is inserted.
        assertTrue(computerText().containsAll(List.of("Network online", "Inventories: 1", "Jobs: 1, speed 100%",
                "100,0k FE / 100,0k FE", "Usage: 22 FE/t")), computerText().toString());
        ui.clickSlot(2, 0, ContainerInput.QUICK_MOVE); // Akku heraus
        host.tick(20);
        // Once the battery is out, the shown energy falls: 99,5k after 20 ticks.
        assertTrue(computerText().contains("99,5k FE / 100,0k FE"), computerText().toString());
        ui.clickSlot(slotOf(ModItems.CPU_UPGRADES.get(1).get()), 0, ContainerInput.QUICK_MOVE);
        ui.clickSlot(slotOf(ModItems.RAM_UPGRADES.get(0).get()), 0, ContainerInput.QUICK_MOVE);
        // The two upgrades raise jobs from 1 to 4, speed to 150% and usage from 22 to 46 FE/t.
        assertTrue(computerText().containsAll(List.of("Jobs: 4, speed 150%", "Usage: 46 FE/t")), computerText().toString());
        ui.close();

        // Ein Muster fuer Bretter, bestellt am Terminal; ohne Staemme wartet der Auftrag.
        bea.give(new ItemStack(Items.OAK_LOG));
        bea.give(new ItemStack(ModItems.BLANK_PATTERN.get()));
        open(bea, crafter);
        ui.clickSlot(slotOf(Items.OAK_LOG), 0, ContainerInput.PICKUP);
        // The oak log is set into ghost slot 22 as recipe input and then put back in the
        // inventory.
        ui.clickSlot(22, 0, ContainerInput.PICKUP); // Geisterfeld
        ui.clickSlot(slotOf(Items.OAK_LOG), 0, ContainerInput.PICKUP);
        ui.clickSlot(slotOf(ModItems.BLANK_PATTERN.get()), 0, ContainerInput.QUICK_MOVE);
        ui.click(ui.left() + 10, ui.top() + 78, 0); // Kodieren
        // The encoded pattern is shift-clicked out of slot 21, then into the crafter.
        ui.clickSlot(21, 0, ContainerInput.QUICK_MOVE);
        ui.clickSlot(slotOf(ModItems.PATTERN.get()), 0, ContainerInput.QUICK_MOVE);
        ui.close();
        open(bea, net.terminal());
        // "§b" is the aqua formatting code in front of the marker for an orderable entry.
        assertTrue(ui.text().contains("§b+"), ui.text().toString());
        clickEntry(0, 0);
        ui.close();
        open(bea, net.computer());
        host.tick(20);
        // With no oak logs stored, one order runs and none waits.
        assertTrue(computerText().contains("Running: 1, waiting: 0"), computerText().toString());
        ui.click(ui.left() + 141, ui.top() + 24, 0);
        // The cancel button clears the job with no tick in between.
        assertTrue(computerText().contains("Running: 0, waiting: 0"), computerText().toString());
    }

    /** Das Terminal listet, sucht (auch nach Mod), sortiert; Klicks nehmen und lagern ueber die Terminal-Pakete. */
    @Test
    void terminalListsSearchesSortsTakesAndInserts() {
        Actor cem = host.join("Cem", GameType.SURVIVAL);
        Net net = network(cem, 12, true);
        cem.give(new ItemStack(Items.COBBLESTONE, 20));
        cem.give(new ItemStack(ModItems.NETWORK_CABLE.get(), 3));
        open(cem, net.terminal());
        ui.clickSlot(slotOf(Items.COBBLESTONE), 0, ContainerInput.QUICK_MOVE);
        ui.clickSlot(slotOf(ModItems.NETWORK_CABLE.get()), 0, ContainerInput.PICKUP);
        // With cables in hand, clicking an entry stores the carried stack instead of taking one.
        clickEntry(0, 0); // mit Kabeln in der Hand: einlagern
        host.tick(1);
        assertEquals(20, stored(net.chest(), Items.COBBLESTONE));
        assertEquals(3, stored(net.chest(), ModItems.NETWORK_CABLE.get()));
        // Default order lists cobblestone before the cable; hovering the first entry shows its
        // stored count.
        assertEquals(List.of(Items.COBBLESTONE, ModItems.NETWORK_CABLE.get()), shown());
        ui.hover(ui.left() + 16, ui.top() + 26);
        assertTrue(ui.text().contains("Stored: 20"), ui.text().toString());

        ui.click(ui.left() + 110, ui.top() + 8, 0);
        // Clicking the search field, then typing filters by name.
        ui.type("cable");
        assertEquals(List.of(ModItems.NETWORK_CABLE.get()), shown());
        ui.click(ui.left() + 110, ui.top() + 8, 1); // Rechtsklick leert die Suche
        // "@" filters by mod; typing "x" afterwards makes the query "@minecraftx", which matches
        // nothing.
        ui.type("@minecraft");
        assertEquals(List.of(Items.COBBLESTONE), shown());
        ui.type("x");
        assertTrue(ui.text().contains("Nothing found"), ui.text().toString());
        ui.click(ui.left() + 110, ui.top() + 8, 1);
        ui.click(ui.left() + 181, ui.top() + 9, 0); // nach Name
        ui.click(ui.left() + 181, ui.top() + 9, 0); // nach Mod
        // First click sorts by name, second by mod; mod order puts the cable before cobblestone.
        assertEquals(List.of(ModItems.NETWORK_CABLE.get(), Items.COBBLESTONE), shown());

        clickEntry(1, 0);
        host.tick(1);
        // Entry 1 is now the cobblestone: a plain click takes all 20 into the hand and out of the
        // chest.
        assertEquals(new ItemStack(Items.COBBLESTONE, 20).toString(), ui.menu().getCarried().toString());
        assertEquals(0, stored(net.chest(), Items.COBBLESTONE));
        // Clicking past the listed entries with a carried stack stores it, putting the 20 back.
        clickEntry(5, 0);
        ui.hold(KEY_LEFT_SHIFT, true);
        // A shift-click moves the cable stack into the player inventory instead of the hand.
        clickEntry(0, 0); // Umschalt: ins Inventar
        ui.hold(KEY_LEFT_SHIFT, false);
        host.tick(1);
        assertEquals(20, stored(net.chest(), Items.COBBLESTONE));
        assertEquals(0, stored(net.chest(), ModItems.NETWORK_CABLE.get()));
        assertEquals(3, slot(slotOf(ModItems.NETWORK_CABLE.get())).getCount());
    }

    /** Ein Rezept im Raster zeigt sein Ergebnis, Nehmen fuellt aus dem Netz nach, Leeren lagert zurueck. */
    @Test
    void craftingGridCraftsRefillsAndClears() {
        Actor dana = host.join("Dana", GameType.SURVIVAL);
        Net net = network(dana, 18, true);
        dana.give(new ItemStack(Items.OAK_PLANKS, 10));
        open(dana, net.terminal());
        ui.clickSlot(slotOf(Items.OAK_PLANKS), 0, ContainerInput.QUICK_MOVE);
        host.tick(1);
        // All 10 planks are taken; right-clicks put one each into grid slots 1 and 4, and the next
        // entry click stores the rest.
        clickEntry(0, 0);
        ui.clickSlot(1, 1, ContainerInput.PICKUP);
        ui.clickSlot(4, 1, ContainerInput.PICKUP);
        clickEntry(0, 0);
        host.tick(1);
        assertEquals(new ItemStack(Items.STICK, 4).toString(), slot(0).toString());
        // The grid shows 4 sticks and 10 - 2 = 8 planks are stored.
        assertEquals(8, stored(net.chest(), Items.OAK_PLANKS));

        ui.clickSlot(0, 0, ContainerInput.PICKUP);
        assertEquals(new ItemStack(Items.STICK, 4).toString(), ui.menu().getCarried().toString());
        // Taking the sticks refills grid slots 1 and 4 from storage, 8 - 2 = 6, so the result slot
        // shows sticks again.
        assertEquals(6, stored(net.chest(), Items.OAK_PLANKS));
        assertTrue(slot(1).is(Items.OAK_PLANKS) && slot(4).is(Items.OAK_PLANKS));
        assertTrue(slot(0).is(Items.STICK));
        ui.click(ui.left() + 32, ui.top() + 122, 0); // Raster leeren
        host.tick(1);
        // Clearing returns the two grid planks: 6 + 2 = 8.
        assertEquals(8, stored(net.chest(), Items.OAK_PLANKS));
        assertTrue(slot(1).isEmpty() && slot(0).isEmpty());
    }

    // ==== Regeln ================================================================

    /** Ohne Strom "No power"; zwei Computer auch ohne Strom "Multiple computers". */
    @Test
    void statusTellsNoPowerAndMultipleComputers() {
        Actor eda = host.join("Eda", GameType.SURVIVAL);
        Net net = network(eda, 24, false);
        open(eda, net.terminal());
        assertTrue(ui.text().contains("No power"), ui.text().toString());
        ui.close();
        // A second computer under the cable; the terminal reports multiple computers even though
        // the network has no power.
        place(eda, net.cable().below(), ModItems.COMPUTER.get());
        open(eda, net.terminal());
        assertTrue(ui.text().contains("Multiple computers"), ui.text().toString());
    }

    /** Volle Truhen: was nicht passt, bleibt im Inventar bzw. in der Hand. */
    @Test
    void fullChestsLeaveTheRestWithThePlayer() {
        Actor gus = host.join("Gus", GameType.SURVIVAL);
        Net net = network(gus, 36, true);
        for (int i = 0; i < 28; i++) gus.give(new ItemStack(Items.COBBLESTONE, 64));
        open(gus, net.terminal());
        // Slots 10 to 45 are the 36 player slots on this screen; the chest takes 27 of the 28
        // stacks, 27 × 64 = 1728.
        for (int i = 10; i < 46; i++) ui.clickSlot(i, 0, ContainerInput.QUICK_MOVE);
        assertEquals(27 * 64, stored(net.chest(), Items.COBBLESTONE));
        ui.clickSlot(slotOf(Items.COBBLESTONE), 0, ContainerInput.PICKUP);
        clickEntry(0, 0);
        host.tick(1);
        // The chest is full, so the entry click stores nothing and the hand keeps all 64.
        assertEquals(64, ui.menu().getCarried().getCount());
        assertEquals(27 * 64, stored(net.chest(), Items.COBBLESTONE));
    }

    // ==== Hilfen ================================================================

    /** Legt den Stapel des Items per Umschaltklick in die Truhe. */
    private static void store(Actor alex, BlockPos chest, Item item) {
        open(alex, chest);
        // Shift-clicks the item's stack from the player slots into the open chest.
        ui.clickSlot(slotOf(item), 0, ContainerInput.QUICK_MOVE);
        ui.close();
    }

    /** Der Text des Computer-Bildschirms mit der Maus auf der Energieanzeige. */
    private static List<String> computerText() {
        // Hovering the energy display adds its tooltip to the text list.
        ui.hover(ui.left() + 158, ui.top() + 20);
        return ui.text();
    }

    private static int stored(BlockPos chest, Item item) {
        // Looks up the item's string form with the "minecraft:" prefix removed, giving 0 when the
        // key is absent.
        return chestContent(chest).getOrDefault(item.toString().replace("minecraft:", ""), 0);
    }
}
