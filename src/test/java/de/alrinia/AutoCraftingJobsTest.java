/*
 * Plays the crafting network through a player's clicks. Patterns are encoded in an auto crafter
 * and banked, orders are placed at the terminal and run by the computer, and a wireless terminal
 * is linked to an antenna. Every test joins one player through join, builds its blocks with
 * network, and reads results from overlay messages, menu text, tooltips and the chest. join stores
 * that player in player so the @AfterEach logout can end it. The private helpers act in whatever
 * menu is open: encode and bank need the auto crafter menu, and gadget needs the wireless terminal
 * in the hotbar.
 */
package de.alrinia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.alrinia.blockentity.AutoCrafterBlockEntity;
import de.alrinia.menu.AutoCrafterMenu;
import de.alrinia.registry.ModItems;

import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import standin.Actor;
import standin.Host;

/** Auto-Crafter und Muster, Bestellungen am Terminal, Funk-Terminal, wie ein Spieler sie nutzt. */
class AutoCraftingJobsTest extends JobTestBase {

    /** Der Spieler des laufenden Tests; er geht am Ende, damit sein offenes Menue den naechsten nicht erreicht. */
    private Actor player;

    /**
     * JUnit runs this after each test, passed or failed, so the player's open menu never carries
     * into the next test.
     */
    @AfterEach
    void leave() {
        player.logout();
    }

    /**
     * Remembers the actor for leave; each test calls this exactly once.
     */
    private Actor join(String name) {
        player = host.join(name, GameType.SURVIVAL);
        return player;
    }

    // ==== Auto-Crafter und Muster ===============================================

    /** Drei Muster aus dem Geisterraster; Stoecke brauchen Bretter als Unterauftrag, Eisen schmilzt im Ofen darunter. */
    @Test
    void autoCrafterEncodesPatternsAndTheComputerCraftsWithSubJobsAndSmelts() {
        Actor alex = join("Alex");
        Net net = network(alex, 0, true);
        // The furnace goes below the crafter first, so the crafter menu reports "Furnace below:
        // ready".
        place(alex, net.crafter().below(), Items.FURNACE);
        place(alex, net.crafter(), ModItems.AUTO_CRAFTER.get());
        // This single plank is used only as a ghost item for the stick recipe and stays in the
        // inventory.
        alex.give(new ItemStack(Items.OAK_PLANKS));
        alex.give(new ItemStack(ModItems.BLANK_PATTERN.get(), 3));
        List<Item> stock = List.of(Items.OAK_LOG, Items.RAW_IRON, Items.COAL);
        stock.forEach(item -> alex.give(new ItemStack(item)));
        open(alex, net.crafter());
        assertTrue(ui.text().contains("Furnace below: ready"), ui.text().toString());
        // Pattern 0 turns one log into planks. Pattern 1 turns planks in grid cells 0 and 3, one
        // above the other, into sticks. Pattern 2 smelts raw iron.
        encode(false, Items.OAK_LOG);
        bank(0);
        encode(false, Items.OAK_PLANKS, null, null, Items.OAK_PLANKS);
        bank(1);
        encode(true, Items.RAW_IRON);
        assertEquals(List.of("Smelting pattern", "Makes 1 x " + name(Items.IRON_INGOT), " 1× " + name(Items.RAW_IRON)),
                ui.tooltip(slot(AutoCrafterBlockEntity.SLOT_ENCODED)).subList(1, 4));
        bank(2);
        ui.close();

        open(alex, net.terminal());
        // Shift-clicks the log, raw iron and coal into the network, leaving the plank in the
        // inventory.
        for (Item item : stock) ui.clickSlot(slotOf(item), 0, ContainerInput.QUICK_MOVE);
        host.tick(1);
        // The three stored items come first, then the outputs of the three patterns.
        assertEquals(List.of(Items.OAK_LOG, Items.RAW_IRON, Items.COAL, Items.OAK_PLANKS, Items.STICK, Items.IRON_INGOT), shown());
        // Entry 4 is the stick and entry 5 the iron ingot.
        clickEntry(4, 0);
        assertEquals("Queued: 1 x " + name(Items.STICK), lastMessage(alex));
        clickEntry(5, 0);
        assertEquals("Queued: 1 x " + name(Items.IRON_INGOT), lastMessage(alex));
        ui.close();
        host.tick(400);
        // After 400 ticks, a sub job has turned the log into 4 planks, the sticks used 2 of them
        // to make 4 sticks, and the raw iron was smelted with the coal. That leaves 2 planks, 4
        // sticks and 1 ingot in the chest.
        assertEquals(Map.of("iron_ingot", 1, "oak_planks", 2, "stick", 4), chestContent(net.chest()));
    }

    // ==== Bestellungen am Terminal ==============================================

    /** Mit Muster reihen 1, 16 und 64 einen Auftrag ein; ein an der Forschungsbank freigeschaltetes Item wird dort bestellt und repliziert. */
    @Test
    void craftButtonsQueueAJobOrOrderAtTheResearchBench() {
        Actor bea = join("Bea");
        Net net = network(bea, 8, true);
        place(bea, net.crafter(), ModItems.AUTO_CRAFTER.get());
        bea.give(new ItemStack(Items.OAK_LOG));
        bea.give(new ItemStack(ModItems.BLANK_PATTERN.get()));
        open(bea, net.crafter());
        encode(false, Items.OAK_LOG);
        bank(0);
        ui.close();
        BlockPos bench = net.antenna();
        // The bench goes on the position that network returns as antenna; this test places no
        // antenna there.
        place(bea, bench, ModItems.RESEARCH_BENCH.get());
        // The research input is one creative power bar, 20 recycle mass and the diamond to unlock.
        List<Item> research = List.of(ModItems.CREATIVE_POWER_BAR.get(), ModItems.RECYCLE_MASS.get(), Items.DIAMOND);
        bea.give(new ItemStack(research.get(0)));
        bea.give(new ItemStack(research.get(1), 20));
        bea.give(new ItemStack(research.get(2)));
        open(bea, bench);
        for (Item item : research) ui.clickSlot(slotOf(item), 0, ContainerInput.QUICK_MOVE);
        host.tick(1);
        ui.click(ui.left() + 30, ui.top() + 20, 0); // erforschen
        // 200 ticks let the research finish before the terminal is opened.
        host.tick(200);
        ui.close();

        open(bea, net.terminal());
        // Entry 0 is the plank pattern's output and entry 1 the unlocked diamond.
        assertEquals(List.of(Items.OAK_PLANKS, Items.DIAMOND), shown());
        // A left click queues 1, a right click 16, and a left click with shift held 64.
        clickEntry(0, 0);
        assertEquals("Queued: 1 x " + name(Items.OAK_PLANKS), lastMessage(bea));
        clickEntry(0, 1);
        assertEquals("Queued: 16 x " + name(Items.OAK_PLANKS), lastMessage(bea));
        ui.hold(KEY_LEFT_SHIFT, true);
        clickEntry(0, 0);
        ui.hold(KEY_LEFT_SHIFT, false);
        assertEquals("Queued: 64 x " + name(Items.OAK_PLANKS), lastMessage(bea));
        clickEntry(1, 0);
        assertEquals("Ordered at the research bench: 1 x " + name(Items.DIAMOND), lastMessage(bea));
        ui.close();
        host.tick(100);
        // After 100 ticks only the diamond has reached the chest, while the computer shows one job
        // running.
        assertEquals(Map.of("diamond", 1), chestContent(net.chest()));
        open(bea, net.computer());
        assertTrue(ui.text().contains("Running: 1, waiting: 0"), ui.text().toString());
        ui.close();

        // Ohne Muster und Bank: nichts wird bestellt, keine Meldung (die Liste zeigt die Bretter noch).
        open(bea, net.terminal());
        // Counts messages before the crafter is broken, so an equal count afterwards shows the
        // click said nothing.
        int said = bea.player().overlayMessages.size();
        bea.breakBlock(net.crafter());
        clickEntry(1, 0);
        assertEquals(said, bea.player().overlayMessages.size());
    }

    // ==== Funk ==================================================================

    /** Schleichend an der Antenne verknuepft, in Reichweite geoeffnet; Energie geht einmal je Sekunde, wie oft das Menue auch synchronisiert, bis sie alle ist. */
    @Test
    void wirelessTerminalLinksOpensTheNetworkAndDrainsOncePerSecond() {
        Actor cem = join("Cem");
        Net net = network(cem, 16, true);
        place(cem, net.antenna(), ModItems.WIRELESS_ANTENNA.get());
        cem.give(new ItemStack(Items.COBBLESTONE, 10));
        open(cem, net.terminal());
        ui.clickSlot(slotOf(Items.COBBLESTONE), 0, ContainerInput.QUICK_MOVE);
        ui.close();
        // The terminal starts with 1000 FE.
        ItemStack terminal = wirelessTerminal(cem, 1000);
        cem.useItem();
        assertEquals("Not linked to a network", lastMessage(cem));
        link(cem, net.antenna());
        // The message gives the antenna's block position.
        assertEquals("Linked to 3, 65, 16", lastMessage(cem));
        assertTrue(ui.tooltip(terminal).contains("Linked: 3, 65, 16 (overworld)"), ui.tooltip(terminal).toString());

        // z 46 is 30 blocks from the antenna at z 16, inside the base range of 32.
        cem.moveTo(3.5, 65, 46);
        cem.useItem();
        host.tick(1);
        assertTrue(ui.text().contains("10"), ui.text().toString());
        // Opening cost 200 FE, from 1000 to 800.
        assertTrue(ui.tooltip(terminal).contains("800 FE / 100,0k FE"), ui.tooltip(terminal).toString());
        // Twenty clicks, each taking the stack or putting it back, make the menu sync twenty
        // times.
        for (int i = 0; i < 10; i++) {
            clickEntry(0, 0); // nehmen
            clickEntry(0, 0); // zurueck
        }
        host.tick(19);
        // Twenty ticks after opening, exactly 5 FE are gone, despite the twenty syncs.
        assertTrue(ui.tooltip(terminal).contains("795 FE / 100,0k FE"), ui.tooltip(terminal).toString());
        // 795 FE at 5 FE per second last 159 seconds, or 3180 ticks, so 3201 ticks empty the bar.
        host.tick(3201); // leer: das Terminal schliesst sich
        assertEquals(null, ui.screen());
        assertEquals("Not enough energy", lastMessage(cem));
        // z 50 is 34 blocks away, past the range of 32.
        cem.moveTo(3.5, 65, 50);
        cem.useItem();
        assertEquals("Out of range", lastMessage(cem));
    }

    // ==== Regeln ================================================================

    /** Ohne Rezept bleibt das Blanko-Muster leer; fehlt das Muster einer Zutat, wartet der Auftrag, mit Muster kommt ein Unterauftrag. */
    @Test
    void encodingNeedsARecipeAndAMissingIngredientWaitsForItsPattern() {
        Actor dana = join("Dana");
        Net net = network(dana, 24, true);
        place(dana, net.crafter(), ModItems.AUTO_CRAFTER.get());
        dana.give(new ItemStack(Items.OAK_LOG));
        dana.give(new ItemStack(Items.OAK_PLANKS));
        dana.give(new ItemStack(ModItems.BLANK_PATTERN.get(), 2));
        open(dana, net.crafter());
        // Two logs side by side match no recipe, so the blank stays in its slot and nothing is
        // encoded.
        encode(false, Items.OAK_LOG, Items.OAK_LOG);
        assertTrue(slot(AutoCrafterBlockEntity.SLOT_BLANK).is(ModItems.BLANK_PATTERN.get()));
        assertTrue(slot(AutoCrafterBlockEntity.SLOT_ENCODED).isEmpty());
        encode(false, Items.OAK_PLANKS, null, null, Items.OAK_PLANKS);
        bank(0);
        ui.close();
        open(dana, net.terminal());
        // Entry 0 is the stick, the only output with a pattern.
        clickEntry(0, 0);
        ui.close();
        open(dana, net.computer());
        host.tick(60);
        // The stick job runs but lacks planks, because the network holds none.
        assertEquals(List.of("Running: 1, waiting: 0", "Ingredients missing"), jobText());
        ui.close();

        open(dana, net.crafter());
        // With a log pattern banked, the missing planks become a sub job, counted as waiting.
        encode(false, Items.OAK_LOG);
        bank(1);
        ui.close();
        open(dana, net.computer());
        host.tick(60);
        assertEquals(List.of("Running: 1, waiting: 1", "Ingredients missing"), jobText());
    }

    /** Reichweite 32, +64 je Upgrade, mit der Karte ueberall; ohne Ladung oeffnet es nicht. */
    @Test
    void antennaRangeGrowsWithUpgradesAndTheInfinityCard() {
        Actor eda = join("Eda");
        Net net = network(eda, 32, true);
        place(eda, net.antenna(), ModItems.WIRELESS_ANTENNA.get());
        // The terminal is linked with an empty bar, so the first use is refused for energy rather
        // than range.
        ItemStack terminal = wirelessTerminal(eda, 0);
        link(eda, net.antenna());
        eda.useItem();
        assertEquals("Not enough energy", lastMessage(eda));
        // Adds 10 000 FE through a second bar.
        charge(eda, 10_000);
        eda.give(new ItemStack(ModItems.RANGE_UPGRADE.get()));
        eda.give(new ItemStack(ModItems.INFINITY_CARD.get()));

        open(eda, net.antenna());
        assertTrue(ui.text().contains("Range: 32 blocks"), ui.text().toString());
        ui.clickSlot(slotOf(ModItems.RANGE_UPGRADE.get()), 0, ContainerInput.QUICK_MOVE);
        // One range upgrade adds 64 blocks: 32 + 64 = 96.
        assertTrue(ui.text().contains("Range: 96 blocks"), ui.text().toString());
        ui.close();
        // The antenna sits at block x 3, so x 93.5 is 90 blocks away (inside 96) and x 103.5 is
        // 100 blocks away (outside).
        assertOpens(eda, 3.5 + 90, true);
        assertOpens(eda, 3.5 + 100, false);
        // Steps back near the antenna to open its menu.
        eda.moveTo(3.5, 64, 30);
        open(eda, net.antenna());
        ui.clickSlot(slotOf(ModItems.INFINITY_CARD.get()), 0, ContainerInput.QUICK_MOVE);
        assertTrue(ui.text().contains("Range: infinite"), ui.text().toString());
        ui.close();
        // Even 5000 blocks out, the terminal opens once the card makes the range infinite.
        assertOpens(eda, 3.5 + 5000, true);
        // Two successful opens at 200 FE each took the 10 000 FE down to 9600.
        assertTrue(ui.tooltip(terminal).contains("9600 FE / 200,0k FE"), ui.tooltip(terminal).toString());
    }

    /** Eine Antenne in einer anderen Dimension erreicht das Terminal nur mit dem Dimensions-Upgrade, dann ohne Reichweitengrenze. */
    @Test
    void anotherDimensionNeedsTheDimensionUpgrade() {
        Actor fil = join("Fil");
        Net net = network(fil, 40, true);
        place(fil, net.antenna(), ModItems.WIRELESS_ANTENNA.get());
        wirelessTerminal(fil, 1000);
        fil.give(new ItemStack(ModItems.DIMENSION_UPGRADE.get()));
        link(fil, net.antenna());
        // Travels to the Nether at 500, 64, 500.
        fil.travel(host.server.getLevel(Host.NETHER), new Vec3(500.5, 64, 500.5));
        fil.useItem();
        assertEquals("Needs a dimension upgrade", lastMessage(fil));
        // Inserts the upgrade through the terminal's tool menu.
        gadget(fil, ModItems.DIMENSION_UPGRADE.get());
        fil.useItem();
        host.tick(1);
        // The screen opens and shows the network, which stores nothing in this test.
        assertTrue(ui.text().contains("Network is empty"), ui.text().toString());
    }

    // ==== Hilfen ================================================================

    /**
     * Im offenen Auto-Crafter: Modus waehlen, Raster leeren, die Items (null = frei) ins Geisterraster legen,
     * ein Blanko-Muster einlegen und kodieren.
     */
    private static void encode(boolean smelting, Item... grid) {
        // Mode 1 is smelting. The mode button is clicked only when the menu's mode differs from
        // the one wanted.
        if (smelting != (((AutoCrafterMenu) ui.menu()).mode() == 1)) ui.click(ui.left() + 70, ui.top() + 40, 0);
        ui.click(ui.left() + 50, ui.top() + 78, 0);
        for (int i = 0; i < grid.length; i++) {
            if (grid[i] == null) continue;
            // Picks the stack up from the inventory, clicks the ghost cell, then puts the stack
            // back, so only the ghost entry stays in the grid.
            int from = slotOf(grid[i]);
            ui.clickSlot(from, 0, ContainerInput.PICKUP);
            ui.clickSlot(AutoCrafterMenu.GHOST_START + i, 0, ContainerInput.PICKUP);
            ui.clickSlot(from, 0, ContainerInput.PICKUP);
        }
        // A blank is shift-clicked in only while menu slot 20 holds nothing, so a blank left over
        // from a failed encode is used again.
        if (!ui.menu().slots.get(20).hasItem()) ui.clickSlot(slotOf(ModItems.BLANK_PATTERN.get()), 0, ContainerInput.QUICK_MOVE);
        ui.click(ui.left() + 10, ui.top() + 78, 0);
    }

    /** Nimmt das kodierte Muster und legt es auf den Musterplatz. */
    private static void bank(int slot) {
        // Moves the encoded pattern to the given menu slot, one of the crafter's pattern slots.
        move(AutoCrafterBlockEntity.SLOT_ENCODED, slot);
    }

    /** Gibt ein Funk-Terminal mit einer Energieleiste dieser Ladung (eingelegt ueber sein Menue) und nimmt es in die Hand. */
    private static ItemStack wirelessTerminal(Actor alex, int energy) {
        alex.give(new ItemStack(ModItems.WIRELESS_TERMINAL.get()));
        charge(alex, energy);
        // The main hand holds the terminal because gadget has selected its hotbar slot.
        return alex.player().getMainHandItem();
    }

    private static void charge(Actor alex, int energy) {
        // Gives a bar with this energy, then shift-clicks it into the terminal's menu.
        alex.give(bar(energy));
        gadget(alex, ModItems.POWER_BAR_BASIC.get());
    }

    /** Schleichend in die Luft benutzt: das Werkzeugmenue; das Item per Umschaltklick hinein. */
    private static void gadget(Actor alex, Item item) {
        // Selects the terminal first, so the sneaking use opens its tool menu and not another
        // item's.
        alex.select(hotbarSlot(alex, ModItems.WIRELESS_TERMINAL.get()));
        alex.sneak(true);
        alex.useItem();
        host.tick(1);
        ui.clickSlot(slotOf(item), 0, ContainerInput.QUICK_MOVE);
        ui.close();
        alex.sneak(false);
    }

    private static void link(Actor alex, BlockPos antenna) {
        // Sneaking makes the use on the antenna link the terminal instead of opening the antenna's
        // menu.
        alex.sneak(true);
        alex.useBlock(antenna, Direction.UP);
        alex.sneak(false);
    }

    /** Geht zu x und benutzt das Terminal: es oeffnet sich (und wird geschlossen) oder meldet "Out of range". */
    private void assertOpens(Actor alex, double x, boolean opens) {
        alex.moveTo(x, 65, 32);
        alex.useItem();
        // An open screen means the terminal opened; the overlay messages are attached to explain a
        // failure.
        assertEquals(opens, ui.screen() != null, String.valueOf(alex.player().overlayMessages));
        if (opens) ui.close();
        else assertEquals("Out of range", lastMessage(alex));
    }

    /** Die Auftragszeile des Computer-Bildschirms und ihr Tooltip (Status des ersten Auftrags). */
    private static List<String> jobText() {
        // Hovers the job row so that its status tooltip becomes the last text line.
        ui.hover(ui.left() + 50, ui.top() + 65);
        List<String> text = ui.text();
        // orElseThrow fails the test when no "Running" line is drawn.
        return List.of(text.stream().filter(s -> s.startsWith("Running")).findFirst().orElseThrow(), text.get(text.size() - 1));
    }

    private static String name(Item item) {
        // The expected messages use the game's display names, taken from a fresh stack.
        return new ItemStack(item).getHoverName().getString();
    }
}
