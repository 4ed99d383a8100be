package de.alrinia.client.handbook;

import de.alrinia.item.HandbookTabletItem;
import de.alrinia.network.AlriNiaNetwork;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.Identifier;
import net.minecraft.util.context.ContextMap;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.item.crafting.display.SlotDisplayContext;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.ScreenEvent;

/**
 * Keys for the recipes and the uses of the item under the cursor while the handbook is
 * carried - in any inventory screen. The query runs on the server; while the handbook is out
 * of energy the screen opens in its dark state instead.
 */
public final class RecipeKeys {
    /**
     * Both keys are listed under this category in the controls screen.
     */
    private static final KeyMapping.Category CATEGORY =
            KeyMapping.Category.register(Identifier.fromNamespaceAndPath("alrinia", "handbook"));

    /**
     * The default key is given as a raw key code. Players can rebind it, so the code checks the
     * mapping and never the number.
     */
    public static final KeyMapping RECIPE =
            new KeyMapping("key.alrinia.recipe", 82, CATEGORY);
    public static final KeyMapping USES =
            new KeyMapping("key.alrinia.uses", 85, CATEGORY);

    private RecipeKeys() {
    }

    public static void register() {
        // Key mappings must be registered through this event. register() therefore has to run
        // before the event fires, or neither key exists.
        RegisterKeyMappingsEvent.BUS.addListener(event -> {
            event.register(RECIPE);
            event.register(USES);
        });
        // The Pre phase runs before the screen reacts to the key, so a true result marks the press
        // as handled.
        ScreenEvent.KeyPressed.Pre.BUS.addListener(RecipeKeys::onKey);
    }

    /**
     * Only container screens with an item under the cursor take part. Everything else returns
     * false and the key passes on.
     */
    private static boolean onKey(ScreenEvent.KeyPressed.Pre event) {
        if (!(event.getScreen() instanceof AbstractContainerScreen<?> screen)) {
            return false;
        }
        if (screen.getFocused() instanceof EditBox) {
            return false; // typing into a search field
        }
        Slot slot = screen.getSlotUnderMouse();
        if (slot == null || !slot.hasItem()) {
            return false;
        }
        return handle(event.getInfo(), slot.getItem());
    }

    /**
     * Sends a recipe or uses query for the stack to the server and returns whether the key
     * was handled.
     */
    public static boolean handle(KeyEvent key, ItemStack stack) {
        // If both keys are bound to the same key, both flags are true and the query is sent as a
        // uses query.
        boolean recipe = RECIPE.matches(key);
        boolean uses = USES.matches(key);
        if (!recipe && !uses) {
            return false;
        }
        LocalPlayer player = Minecraft.getInstance().player;
        // Without a local player, for example outside a world, the key is not consumed.
        if (null == player) {
            return false;
        }
        ItemStack tablet = findTablet(player);
        // Without a tablet anywhere in the inventory the key passes on unchanged.
        if (tablet.isEmpty()) {
            return false;
        }
        // Without enough power the handbook opens dark instead of querying.
        if (HandbookTabletItem.getEnergy(tablet) < HandbookTabletItem.LOOKUP_COST) {
            Minecraft mc = Minecraft.getInstance();
            HandbookScreen screen = new HandbookScreen(tablet);

            // The previous screen is only recorded for container screens.
            if (mc.gui.screen() instanceof AbstractContainerScreen<?> current) {
                screen.setPrevious(current);
            }

            // An already open handbook is switched dark in place, and the screen built above is
            // discarded.
            if (mc.gui.screen() instanceof HandbookScreen current) {
                current.powerOff();
            } else {
                mc.gui.setScreen(screen);
            }

            return true;
        }
        // Only a one-item copy is sent, so the stack under the cursor is left untouched.
        AlriNiaNetwork.toServer(new AlriNiaNetwork.RecipeQueryPacket(stack.copyWithCount(1), uses));
        return true;
    }

    /**
     * The first handbook tablet in the player's inventory, or an empty stack.
     */
    public static ItemStack findTablet(Player player) {
        Inventory inventory = player.getInventory();
        // Slots are scanned in index order, so the first tablet found decides the energy check.
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            ItemStack candidate = inventory.getItem(slot);
            if (candidate.getItem() instanceof HandbookTabletItem) {
                return candidate;
            }
        }
        return ItemStack.EMPTY;
    }

    /**
     * Shows a server answer: converts the recipe displays, appends the handbook's own machine
     * recipes, drops duplicates by key and opens or updates the handbook screen.
     */
    public static void showResult(ItemStack stack, boolean uses, List<RecipeDisplay> displays, int energy) {
        Minecraft mc = Minecraft.getInstance();
        // Without a level no display context can be built, and the answer is dropped.
        if (mc.level == null) {
            return;
        }
        ContextMap context = SlotDisplayContext.fromLevel(mc.level);
        List<HandbookData.Recipe> recipes = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        // Server displays are added first, so a machine recipe with the same key as one of them is
        // dropped. Displays that convert to null are skipped.
        for (RecipeDisplay display : displays) {
            HandbookData.Recipe recipe = HandbookData.fromDisplay(display, context);
            if (recipe != null && seen.add(recipe.key())) {
                recipes.add(recipe);
            }
        }
        for (HandbookData.Recipe recipe : HandbookData.machineRecipes(stack, uses)) {
            if (seen.add(recipe.key())) {
                recipes.add(recipe);
            }
        }
        // An open handbook is reused for the new lookup instead of being replaced.
        if (mc.gui.screen() instanceof HandbookScreen lookup) {
            lookup.showLookup(stack, uses, recipes, energy);
        } else {
            HandbookScreen screen = new HandbookScreen(stack, uses, recipes, energy);

            if (mc.gui.screen() instanceof AbstractContainerScreen<?> current) {
                screen.setPrevious(current);
            }

            mc.gui.setScreen(screen);
        }
    }
}
