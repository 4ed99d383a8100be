package de.alrinia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.alrinia.registry.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Actor;
import standin.Host;
import standin.Ui;

/** J23 bis J26: Speichernetz, Computer, Crafting-Terminal und sein Raster, wie ein Spieler sie benutzt. */
class StorageNetworkJobsTest {

    private static final int KEY_LEFT_SHIFT = 340;

    private static Host host;
    private static Ui ui;

    @BeforeAll
    static void start() {
        host = Host.get();
        ui = host.ui();
    }

    /** Computer, Kabel, Terminal in einer Reihe bei z, die Truhe neben dem Terminal. */
    private record Net(BlockPos computer, BlockPos cable, BlockPos terminal, BlockPos chest) { }

    /** J23: ueber Kabel verbundene Knoten bilden ein Netz, die Truhen neben jedem Knoten sind sein Lager. */
    @Test
    void networkJoinsNodesOverCablesAndItsChestsAreItsStorage() {
        Actor alex = host.join("Alex", GameType.SURVIVAL);
        Net net = network(alex, 0, true);
        BlockPos second = new BlockPos(2, 64, -1);
        build(alex, Items.CHEST, second);
        alex.give(new ItemStack(Items.COBBLESTONE, 20));
        alex.give(new ItemStack(Items.OAK_PLANKS, 10));
        store(alex, net.chest(), Items.COBBLESTONE);
        store(alex, second, Items.OAK_PLANKS);
        open(alex, net.terminal());
        assertEquals(List.of(Items.COBBLESTONE, Items.OAK_PLANKS), shown());
        assertTrue(ui.text().containsAll(List.of("20", "10")), ui.text().toString());
        ui.close();

        alex.breakBlock(net.cable());
        open(alex, net.terminal());
        assertTrue(ui.text().contains("No computer"), ui.text().toString());
        assertEquals(List.of(), shown());
        ui.close();
        build(alex, ModItems.NETWORK_CABLE.get(), net.cable());
        open(alex, net.terminal());
        assertEquals(List.of(Items.COBBLESTONE, Items.OAK_PLANKS), shown());
    }

    /** J24: der Computer zieht Strom, CPU und RAM heben seine Werte, der Abbruch-Knopf leert die Auftraege. */
    @Test
    void computerDrawsPowerTakesUpgradesAndCancelsAllJobs() {
        Actor bea = host.join("Bea", GameType.SURVIVAL);
        Net net = network(bea, 6, true);
        BlockPos crafter = new BlockPos(3, 64, 5);
        build(bea, ModItems.AUTO_CRAFTER.get(), crafter);
        bea.give(new ItemStack(ModItems.CPU_UPGRADES.get(1).get()));
        bea.give(new ItemStack(ModItems.RAM_UPGRADES.get(0).get()));
        open(bea, net.computer());
        host.tick(100); // ein Netz-Scan
        assertTrue(computerText().containsAll(List.of("Network online", "Inventories: 1", "Jobs: 1, speed 100%",
                "100,0k FE / 100,0k FE", "Usage: 22 FE/t")), computerText().toString());
        ui.clickSlot(2, 0, ContainerInput.QUICK_MOVE); // Akku heraus
        host.tick(20);
        assertTrue(computerText().contains("99,5k FE / 100,0k FE"), computerText().toString());
        ui.clickSlot(slotOf(ModItems.CPU_UPGRADES.get(1).get()), 0, ContainerInput.QUICK_MOVE);
        ui.clickSlot(slotOf(ModItems.RAM_UPGRADES.get(0).get()), 0, ContainerInput.QUICK_MOVE);
        assertTrue(computerText().containsAll(List.of("Jobs: 4, speed 150%", "Usage: 46 FE/t")), computerText().toString());
        ui.close();

        // Ein Muster fuer Bretter, bestellt am Terminal; ohne Staemme wartet der Auftrag.
        bea.give(new ItemStack(Items.OAK_LOG));
        bea.give(new ItemStack(ModItems.BLANK_PATTERN.get()));
        open(bea, crafter);
        ui.clickSlot(slotOf(Items.OAK_LOG), 0, ContainerInput.PICKUP);
        ui.clickSlot(22, 0, ContainerInput.PICKUP); // Geisterfeld
        ui.clickSlot(slotOf(Items.OAK_LOG), 0, ContainerInput.PICKUP);
        ui.clickSlot(slotOf(ModItems.BLANK_PATTERN.get()), 0, ContainerInput.QUICK_MOVE);
        ui.click(ui.left() + 10, ui.top() + 78, 0); // Kodieren
        ui.clickSlot(21, 0, ContainerInput.QUICK_MOVE);
        ui.clickSlot(slotOf(ModItems.PATTERN.get()), 0, ContainerInput.QUICK_MOVE);
        ui.close();
        open(bea, net.terminal());
        assertTrue(ui.text().contains("§b+"), ui.text().toString());
        clickEntry(0, 0);
        ui.close();
        open(bea, net.computer());
        host.tick(20);
        assertTrue(computerText().contains("Running: 1, waiting: 0"), computerText().toString());
        ui.click(ui.left() + 141, ui.top() + 24, 0);
        assertTrue(computerText().contains("Running: 0, waiting: 0"), computerText().toString());
    }

    /** J25: das Terminal listet, sucht (auch nach Mod), sortiert; Klicks nehmen und lagern ueber die Terminal-Pakete. */
    @Test
    void terminalListsSearchesSortsTakesAndInserts() {
        Actor cem = host.join("Cem", GameType.SURVIVAL);
        Net net = network(cem, 12, true);
        cem.give(new ItemStack(Items.COBBLESTONE, 20));
        cem.give(new ItemStack(ModItems.NETWORK_CABLE.get(), 3));
        open(cem, net.terminal());
        ui.clickSlot(slotOf(Items.COBBLESTONE), 0, ContainerInput.QUICK_MOVE);
        ui.clickSlot(slotOf(ModItems.NETWORK_CABLE.get()), 0, ContainerInput.PICKUP);
        clickEntry(0, 0); // mit Kabeln in der Hand: einlagern
        host.tick(1);
        assertEquals(20, stored(net.chest(), Items.COBBLESTONE));
        assertEquals(3, stored(net.chest(), ModItems.NETWORK_CABLE.get()));
        assertEquals(List.of(Items.COBBLESTONE, ModItems.NETWORK_CABLE.get()), shown());
        ui.hover(ui.left() + 16, ui.top() + 26);
        assertTrue(ui.text().contains("Stored: 20"), ui.text().toString());

        ui.click(ui.left() + 110, ui.top() + 8, 0);
        ui.type("cable");
        assertEquals(List.of(ModItems.NETWORK_CABLE.get()), shown());
        ui.click(ui.left() + 110, ui.top() + 8, 1); // Rechtsklick leert die Suche
        ui.type("@minecraft");
        assertEquals(List.of(Items.COBBLESTONE), shown());
        ui.type("x");
        assertTrue(ui.text().contains("Nothing found"), ui.text().toString());
        ui.click(ui.left() + 110, ui.top() + 8, 1);
        ui.click(ui.left() + 181, ui.top() + 9, 0); // nach Name
        ui.click(ui.left() + 181, ui.top() + 9, 0); // nach Mod
        assertEquals(List.of(ModItems.NETWORK_CABLE.get(), Items.COBBLESTONE), shown());

        clickEntry(1, 0);
        host.tick(1);
        assertEquals(new ItemStack(Items.COBBLESTONE, 20).toString(), ui.menu().getCarried().toString());
        assertEquals(0, stored(net.chest(), Items.COBBLESTONE));
        clickEntry(5, 0);
        ui.hold(KEY_LEFT_SHIFT, true);
        clickEntry(0, 0); // Umschalt: ins Inventar
        ui.hold(KEY_LEFT_SHIFT, false);
        host.tick(1);
        assertEquals(20, stored(net.chest(), Items.COBBLESTONE));
        assertEquals(0, stored(net.chest(), ModItems.NETWORK_CABLE.get()));
        assertEquals(3, ui.menu().slots.get(slotOf(ModItems.NETWORK_CABLE.get())).getItem().getCount());
    }

    /** J26: ein Rezept im Raster zeigt sein Ergebnis, Nehmen fuellt aus dem Netz nach, Leeren lagert zurueck. */
    @Test
    void craftingGridCraftsRefillsAndClears() {
        Actor dana = host.join("Dana", GameType.SURVIVAL);
        Net net = network(dana, 18, true);
        dana.give(new ItemStack(Items.OAK_PLANKS, 10));
        open(dana, net.terminal());
        ui.clickSlot(slotOf(Items.OAK_PLANKS), 0, ContainerInput.QUICK_MOVE);
        host.tick(1);
        clickEntry(0, 0);
        ui.clickSlot(1, 1, ContainerInput.PICKUP);
        ui.clickSlot(4, 1, ContainerInput.PICKUP);
        clickEntry(0, 0);
        host.tick(1);
        assertEquals(new ItemStack(Items.STICK, 4).toString(), ui.menu().slots.get(0).getItem().toString());
        assertEquals(8, stored(net.chest(), Items.OAK_PLANKS));

        ui.clickSlot(0, 0, ContainerInput.PICKUP);
        assertEquals(new ItemStack(Items.STICK, 4).toString(), ui.menu().getCarried().toString());
        assertEquals(6, stored(net.chest(), Items.OAK_PLANKS));
        assertTrue(ui.menu().slots.get(1).getItem().is(Items.OAK_PLANKS) && ui.menu().slots.get(4).getItem().is(Items.OAK_PLANKS));
        assertTrue(ui.menu().slots.get(0).getItem().is(Items.STICK));
        ui.click(ui.left() + 32, ui.top() + 122, 0); // Raster leeren
        host.tick(1);
        assertEquals(8, stored(net.chest(), Items.OAK_PLANKS));
        assertTrue(ui.menu().slots.get(1).getItem().isEmpty() && ui.menu().slots.get(0).getItem().isEmpty());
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
        build(eda, ModItems.COMPUTER.get(), net.cable().below());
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
        for (int i = 10; i < 46; i++) ui.clickSlot(i, 0, ContainerInput.QUICK_MOVE);
        assertEquals(27 * 64, stored(net.chest(), Items.COBBLESTONE));
        ui.clickSlot(slotOf(Items.COBBLESTONE), 0, ContainerInput.PICKUP);
        clickEntry(0, 0);
        host.tick(1);
        assertEquals(64, ui.menu().getCarried().getCount());
        assertEquals(27 * 64, stored(net.chest(), Items.COBBLESTONE));
    }

    // ==== Hilfen ================================================================

    /** Baut das Netz bei z; mit Strom legt der Spieler einen Creative-Akku in den Computer. */
    private static Net network(Actor alex, int z, boolean powered) {
        alex.moveTo(3.5, 64, z - 2.5);
        Net net = new Net(new BlockPos(2, 64, z), new BlockPos(3, 64, z), new BlockPos(4, 64, z), new BlockPos(4, 64, z + 1));
        build(alex, ModItems.COMPUTER.get(), net.computer());
        build(alex, ModItems.NETWORK_CABLE.get(), net.cable());
        build(alex, ModItems.CRAFTING_TERMINAL.get(), net.terminal());
        build(alex, Items.CHEST, net.chest());
        if (powered) {
            alex.give(new ItemStack(ModItems.CREATIVE_POWER_BAR.get()));
            open(alex, net.computer());
            ui.clickSlot(slotOf(ModItems.CREATIVE_POWER_BAR.get()), 0, ContainerInput.QUICK_MOVE);
            ui.close();
        }
        return net;
    }

    /** Setzt den Block aus der Schnellleiste. */
    private static void build(Actor alex, Item block, BlockPos pos) {
        alex.give(new ItemStack(block));
        for (int i = 0; i < 9; i++) if (alex.player().getInventory().getItem(i).is(block)) alex.select(i);
        alex.place(pos, Direction.UP);
    }

    /** Rechtsklick auf den Block; ein Tick, damit der Bildschirm seine Daten hat. */
    private static void open(Actor alex, BlockPos pos) {
        alex.useBlock(pos, Direction.UP);
        host.tick(1);
    }

    /** Legt den Stapel des Items per Umschaltklick in die Truhe. */
    private static void store(Actor alex, BlockPos chest, Item item) {
        open(alex, chest);
        ui.clickSlot(slotOf(item), 0, ContainerInput.QUICK_MOVE);
        ui.close();
    }

    /** Klick auf den i-ten Eintrag der Terminal-Liste. */
    private static void clickEntry(int i, int button) {
        ui.click(ui.left() + 16 + (i % 9) * 18, ui.top() + 26 + (i / 9) * 18, button);
    }

    /** Die Items, die die Terminal-Liste zeichnet, in ihrer Reihenfolge. */
    private static List<Item> shown() {
        return ui.render().items().stream().map(ItemStack::getItem).toList();
    }

    /** Der Text des Computer-Bildschirms mit der Maus auf der Energieanzeige. */
    private static List<String> computerText() {
        ui.hover(ui.left() + 158, ui.top() + 20);
        return ui.text();
    }

    /** Der letzte Platz des offenen Menues mit dem Item (vom Spielerinventar her). */
    private static int slotOf(Item item) {
        for (int i = ui.menu().slots.size() - 1; i >= 0; i--) if (ui.menu().slots.get(i).getItem().is(item)) return i;
        throw new AssertionError("no " + item);
    }

    private static int stored(BlockPos pos, Item item) {
        ChestBlockEntity chest = (ChestBlockEntity) host.overworld().getBlockEntity(pos);
        int n = 0;
        for (int i = 0; i < chest.getContainerSize(); i++) if (chest.getItem(i).is(item)) n += chest.getItem(i).getCount();
        return n;
    }
}
