/*
 * Checks that loading the mod fills the registries, menu screens, key mappings and renderers with
 * expected counts, and that the creative tab lists its items in order. start runs once before both
 * tests and captures System.err while Host.get() boots, so the load message can be checked
 * afterwards. Both tests then read the shared host and log fields.
 */
package de.alrinia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.alrinia.item.CreativeBarItem;
import de.alrinia.item.PowerBarItem;
import de.alrinia.registry.ModCreativeTabs;
import de.alrinia.registry.ModDataComponents;
import de.alrinia.registry.ModItems;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.RegistryObject;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Host;

/** Der Start im Stand-in-Host und der Creative-Tab. */
class StartTest {

    private static Host host;
    /**
     * Text written to stderr during start, searched for the load message.
     */
    private static String log;

    @BeforeAll
    static void start() {
        // Jede Testklasse laeuft in eigener JVM, der Start hier ist also der erste.
        PrintStream err = System.err;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        // The capturing stream flushes on each println, so startup output is in captured before it
        // is read.
        System.setErr(new PrintStream(captured, true));
        try {
            host = Host.get();
        } finally {
            // Restoring in finally keeps stderr working even if Host.get() throws.
            System.setErr(err);
        }
        log = captured.toString();
    }

    @Test
    void loadFillsEveryRegisterAndTheClient() {
        // Exact counts, so any added or removed block, item, block entity, menu, entity type, data
        // component or tab changes these numbers.
        assertEquals(48, host.count(BuiltInRegistries.BLOCK));
        assertEquals(132, host.count(BuiltInRegistries.ITEM));
        assertEquals(23, host.count(BuiltInRegistries.BLOCK_ENTITY_TYPE));
        assertEquals(16, host.count(BuiltInRegistries.MENU));
        assertEquals(2, host.count(BuiltInRegistries.ENTITY_TYPE));
        assertEquals(5, host.count(BuiltInRegistries.DATA_COMPONENT_TYPE));
        assertEquals(1, host.count(BuiltInRegistries.CREATIVE_MODE_TAB));
        assertTrue(log.contains("AlriNia geladen"), log);
        // Every registered menu needs a registered screen, named by its key on failure.
        BuiltInRegistries.MENU.listElements().forEach(menu -> assertTrue(MenuScreens.has(menu.value()), menu.key().toString()));
        assertEquals(2, host.keyMappings.getMappings().size());
        // Block-entity renderers and entity renderers are counted together.
        assertEquals(7, host.renderers.getBlockEntityRenderers().size() + host.renderers.getEntityRenderers().size());
    }

    @Test
    void creativeTabListsEveryItemThenFullPowerBars() {
        List<ItemStack> shown = ModCreativeTabs.ALRINIA_TAB.get().getDisplayItems();
        List<Item> items = ModItems.ITEMS.getEntries().stream().map(RegistryObject::get).map(Item.class::cast).toList();
        List<PowerBarItem> bars = items.stream().filter(i -> i instanceof PowerBarItem && !(i instanceof CreativeBarItem))
                .map(PowerBarItem.class::cast).toList();
        // The tab shows every item in registration order, then one full stack per power bar that
        // is not a creative bar, so its size is items plus bars.
        assertEquals(items.size() + bars.size(), shown.size());
        for (int i = 0; i < items.size(); i++) {
            assertEquals(items.get(i), shown.get(i).getItem());
        }
        for (int i = 0; i < bars.size(); i++) {
            ItemStack full = shown.get(items.size() + i);
            assertEquals(bars.get(i), full.getItem());
            // Each extra stack carries energy equal to the bar's capacity in the ENERGY component.
            assertEquals(bars.get(i).getCapacity(), full.get(ModDataComponents.ENERGY.get()));
        }
    }
}
