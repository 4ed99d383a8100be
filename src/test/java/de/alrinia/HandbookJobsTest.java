/*
 * Client-side tests of the handbook tablet. A player uses a charged tablet, or presses keys while
 * hovering an item in a chest screen, and the test reads the screen's text and clicks fixed screen
 * coordinates. Each opening or key lookup costs energy, which is read back from the tablet's
 * energy data component. The last test checks the language files and the handbook data straight
 * from the classpath, without a player.
 */
package de.alrinia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.alrinia.client.handbook.HandbookScreen;
import de.alrinia.registry.ModDataComponents;
import de.alrinia.registry.ModItems;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.Test;

import standin.Actor;

/** Handbuch-Tablet, Rezept- und Verwendungstasten, und die Daten dahinter. */
class HandbookJobsTest extends JobTestBase {

    /** Tasten wie im Spiel (GLFW): R, U, E, Ruecktaste. */
    private static final int KEY_R = 82, KEY_U = 85, KEY_E = 69, KEY_BACKSPACE = 259;

    /**
     * Counts placed chests, so each openChestWith uses a new spot two blocks further along x.
     */
    private static int chests;

    /** Bildschirm 427x240: das Handbuch (320x200) liegt bei (53, 20). */
    @Test
    void j54TabletOpensTheHandbookForItsCost() {
        // Every test joins its own player, so the tablet lands in slot 0 of an empty inventory,
        // which is where energy() looks.
        Actor alex = host.join("Alex", GameType.SURVIVAL);
        alex.give(tablet(1000));
        alex.useItem();
        assertInstanceOf(HandbookScreen.class, ui.screen());
        // Opening the handbook by using the tablet costs 10 FE: 1000 → 990.
        assertEquals(990, energy(alex));
        assertTrue(ui.text().containsAll(List.of("AlriNia Handbook", "5%", "Ores & Materials", "Raw Felix")), ui.text().toString());

        // Clicks into the search field, then filters the entries to steel.
        ui.click(70, 50, 0);
        ui.type("steel");
        assertTrue(ui.text().contains("Steel Ingot"));
        assertFalse(ui.text().contains("Raw Felix"));
        // The button at (340, 33) switches the handbook's language; a second click at the end
        // switches it back to English.
        ui.click(340, 33, 0);
        assertFalse(ui.text().contains("Erze & Materialien"), "Die Suche liest die deutschen Namen");
        ui.click(70, 50, 0);
        // Five backspaces delete the five letters of "steel" before the German term is typed.
        for (int i = 0; i < 5; i++) ui.key(KEY_BACKSPACE);
        ui.type("stahl");
        // Opens the first result, an entry of two pages.
        ui.click(70, 82, 0);
        List<String> text = ui.text();
        assertTrue(text.containsAll(List.of("AlriNia-Handbuch", "Stahlbarren", "Legierung aus Eisen und Kohle",
                "Hochofen (+ Zusatzstoff)", "1/2")), text.toString());
        // The button at (353, 128) turns to the next page.
        ui.click(353, 128, 0);
        assertTrue(ui.text().contains("2/2"));
        ui.click(340, 33, 0);
        assertTrue(ui.text().contains("Steel Ingot"));
    }

    @Test
    void j55RecipeKeyOverAnItemOpensItsRecipesAndTheInventoryKeyGoesBack() {
        Actor bea = host.join("Bea", GameType.SURVIVAL);
        bea.give(tablet(1000));
        openChestWith(bea, Items.RAW_IRON);
        // key returns true when the handbook takes the key; the recipe lookup costs 2 FE: 1000 →
        // 998.
        assertTrue(ui.key(KEY_R));
        assertInstanceOf(HandbookScreen.class, ui.screen());
        assertEquals(998, energy(bea));
        assertTrue(ui.text().containsAll(List.of("Recipes – how to make it:", "Alchemy Station")), ui.text().toString());
        // The inventory key leads back to the chest screen.
        assertTrue(ui.key(KEY_E));
        assertInstanceOf(ContainerScreen.class, ui.screen());
    }

    /** Verwendung statt Rezept: die Spielrezepte mit dem Item als Zutat, dann die Maschinenrezepte. */
    @Test
    void usesKeyListsWhatTheItemGoesInto() {
        Actor cem = host.join("Cem", GameType.SURVIVAL);
        cem.give(tablet(1000));
        openChestWith(cem, Items.RAW_IRON);
        ui.key(KEY_U);
        assertTrue(ui.text().containsAll(List.of("Uses – you can craft:", "1/2")), ui.text().toString());
        // The next page holds the machine recipes.
        ui.click(353, 128, 0);
        assertTrue(ui.text().containsAll(List.of("Macerator", "2/2")), ui.text().toString());
    }

    /** Unter 2 FE bleibt das Handbuch dunkel und kostet nichts; ohne Tablet geht die Taste weiter. */
    @Test
    void emptyTabletOpensDarkAndNoTabletPassesTheKeyOn() {
        Actor dana = host.join("Dana", GameType.SURVIVAL);
        dana.give(tablet(1));
        dana.useItem();
        assertInstanceOf(HandbookScreen.class, ui.screen());
        // 1 FE is below the 2 FE cost: no text, no widgets, and the energy stays the same.
        assertEquals(List.of(), ui.text());
        assertTrue(ui.screen().children().isEmpty());
        assertEquals(1, energy(dana));

        openChestWith(dana, Items.RAW_IRON);
        assertTrue(ui.key(KEY_R));
        assertEquals(List.of(), ui.text());
        assertEquals(1, energy(dana));
        ui.key(KEY_E);

        Actor emil = host.join("Emil", GameType.SURVIVAL);
        openChestWith(emil, Items.RAW_IRON);
        // Emil has no tablet, so the key is not consumed and the chest screen stays open.
        assertFalse(ui.key(KEY_R));
        assertInstanceOf(ContainerScreen.class, ui.screen());

        // Mit genau 2 FE kommt die Antwort, das Handbuch zeigt sie dunkel; ein Klick auf den Rezeptplatz tut nichts.
        Actor fynn = host.join("Fynn", GameType.SURVIVAL);
        fynn.give(tablet(2));
        openChestWith(fynn, Items.RAW_IRON);
        assertTrue(ui.key(KEY_R));
        // All 2 FE are spent, leaving 0.
        assertEquals(0, energy(fynn));
        assertEquals(List.of(), ui.text());
        assertFalse(ui.click(180, 163, 0));
    }

    @Test
    void everyBlockAndItemIsNamedInBothLanguagesAndListedOnceInTheHandbook() throws Exception {
        // Each language file must name every alrinia item by its description id and every alrinia
        // block by block.alrinia.<path>.
        for (String code : List.of("en_us", "de_de")) {
            JsonObject lang = json("lang/" + code + ".json");
            BuiltInRegistries.ITEM.listElements().filter(h -> h.key().identifier().getNamespace().equals("alrinia"))
                    .forEach(h -> assertTrue(lang.has(h.value().getDescriptionId()), code + " " + h.key()));
            BuiltInRegistries.BLOCK.listElements().filter(h -> h.key().identifier().getNamespace().equals("alrinia"))
                    .forEach(h -> assertTrue(lang.has("block.alrinia." + h.key().identifier().getPath()), code + " " + h.key()));
        }
        List<String> listed = new ArrayList<>();
        for (JsonElement category : json("handbook/handbook.json").getAsJsonArray("categories")) {
            category.getAsJsonObject().getAsJsonArray("items").forEach(id -> listed.add(id.getAsString()));
        }
        List<String> items = BuiltInRegistries.ITEM.listElements().map(h -> h.key().identifier().toString())
                .filter(id -> id.startsWith("alrinia:")).sorted().toList();
        // Comparing the sorted lists catches both missing and duplicate handbook entries.
        assertEquals(items, listed.stream().sorted().toList());
    }

    private static ItemStack tablet(int energy) {
        return charged(ModItems.HANDBOOK_TABLET.get(), energy);
    }

    private static int energy(Actor actor) {
        // Reads the energy component of inventory slot 0, or 0 when it is absent.
        return actor.player().getInventory().getItem(0).getOrDefault(ModDataComponents.ENERGY.get(), 0);
    }

    /** Stellt eine Truhe auf, oeffnet sie mit leerer Hand und zeigt mit der Maus auf das Item im Inventar. */
    private static void openChestWith(Actor actor, Item item) {
        actor.give(new ItemStack(item));
        BlockPos pos = new BlockPos(2 * chests++, 64, 8);
        place(actor, pos, Items.CHEST);
        actor.useBlock(pos, Direction.UP);
        // The cursor points at the item's inventory slot inside the open chest screen.
        ui.hoverSlot(slotOf(item));
        // Das Spiel zeichnet laufend; erst ein Bild merkt sich den Slot unter der Maus.
        ui.render();
    }

    private static JsonObject json(String path) throws Exception {
        // Loaded from the test classpath under /assets/alrinia/ as UTF-8; try-with-resources
        // closes the reader.
        try (Reader reader = new InputStreamReader(HandbookJobsTest.class.getResourceAsStream("/assets/alrinia/" + path),
                StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }
}
