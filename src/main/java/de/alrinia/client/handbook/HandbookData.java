/*
 * Loads the handbook and the mod's German and English lang files on first use, and turns them into
 * categories, entries and recipes. categories() and entry() trigger load() once. After that, the
 * static fields serve all later calls. machineRecipes searches the loaded entries for deduplicated
 * machine recipes. fromDisplay separately converts game recipe displays into the same Recipe
 * shape. name and stack resolve items for display, with barriers standing in for unknown ids.
 */
package de.alrinia.client.handbook;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.alrinia.AlriNia;

import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.util.context.ContextMap;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.display.FurnaceRecipeDisplay;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.item.crafting.display.ShapedCraftingRecipeDisplay;
import net.minecraft.world.item.crafting.display.ShapelessCraftingRecipeDisplay;
import net.minecraft.world.item.crafting.display.SlotDisplay;
import net.minecraft.world.item.crafting.display.SmithingRecipeDisplay;
import net.minecraft.world.item.crafting.display.StonecutterRecipeDisplay;

/**
 * Handbuch-Daten (assets/alrinia/handbook/handbook.json, lazy über den Resource-Manager geladen)
 * plus Umwandlung von Spiel-Rezepten über ihre Display-Einträge (RecipeDisplay).
 */
public final class HandbookData {

  private HandbookData() {}

  public record Category(String id, String nameDe, String nameEn, List<Entry> entries) {}

  public record Entry(String id, ItemStack icon, String descDe, String descEn, List<Recipe> recipes) {}

  /**
   * grid holds one list of alternative stacks per cell. An empty list means an empty cell. For
   * crafting recipes the grid has 9 cells in row-major order.
   */
  public record Recipe(String type, String label, ItemStack station, List<List<ItemStack>> grid,
                       ItemStack output, boolean shapeless) {

    /**
     * Schlüssel für die Duplikatkontrolle: Typ, Ausgabe und das jeweils erste Item jedes
     * Grid-Felds in ihrer Reihenfolge.
     */
    public String key() {
      // Produces, for example, "smelting|minecraft:iron_ingot|minecraft:raw_iron," with one
      // comma-terminated slot per cell. Only the first alternative of each cell counts, so recipes
      // that differ only in later alternatives share a key.
      StringBuilder sb = new StringBuilder(type).append('|')
          .append(BuiltInRegistries.ITEM.getKey(output.getItem())).append('|');
      for (List<ItemStack> cell : grid) {
        sb.append(cell.isEmpty() ? "" : BuiltInRegistries.ITEM.getKey(cell.get(0).getItem())).append(',');
      }
      return sb.toString();
    }

    /** Nutzungs-Suche: enthält das Rezept diesen Stack? (Vergleich ohne Menge) */
    public boolean uses(ItemStack needle) {
      // Every alternative in every cell is checked. Station and output are not searched, and stack
      // counts are ignored.
      for (List<ItemStack> cell : grid) {
        for (ItemStack stack : cell) {
          if (ItemStack.isSameItem(stack, needle)) {
            return true;
          }
        }
      }
      return false;
    }
  }

  /**
   * Stays null until the first access. load() sets it to a new list before reading, so later calls
   * never load again, even if nothing was found.
   */
  private static List<Category> categories;
  /**
   * Maps entry ids to entries. If an id appears in several categories, the last one read wins.
   */
  private static final Map<String, Entry> BY_ID = new HashMap<>();
  private static final Map<String, String> DE = new HashMap<>();
  private static final Map<String, String> EN = new HashMap<>();

  public static List<Category> categories() {
    if (categories == null) {
      load();
    }
    return categories;
  }

  public static Entry entry(String id) {
    // Called only to make sure the data is loaded. Unknown ids return null.
    categories();
    return BY_ID.get(id);
  }

  /** Anzeigename aus den mitgelieferten Lang-Dateien; sonst Spiel-Name. */
  public static String name(ItemStack stack, boolean en) {
    Identifier key = BuiltInRegistries.ITEM.getKey(stack.getItem());
    // Only alrinia items use the bundled lang maps. The item key is tried before the block key.
    if (key != null && key.getNamespace().equals("alrinia")) {
      Map<String, String> lang = en ? EN : DE;
      String n = lang.get("item.alrinia." + key.getPath());
      if (n == null) n = lang.get("block.alrinia." + key.getPath());
      if (n != null) return n;
    }
    return stack.getHoverName().getString();
  }

  public static ItemStack stack(String id, int count) {
    // A null or empty id means an intentionally empty slot.
    if (id == null || id.isEmpty()) {
      return ItemStack.EMPTY;
    }
    // An id that cannot be parsed keeps the barrier item and is returned with the requested count.
    Item item = Items.BARRIER;
    Identifier rl = Identifier.tryParse(id);
    if (rl != null) {
      item = BuiltInRegistries.ITEM.getValue(rl);
    }
    // The registry lookup is checked for null and for air.
    if (item == null || item == Items.AIR) {
      return new ItemStack(Items.BARRIER); // unbekanntes Item sichtbar machen statt still weglassen
    }
    return new ItemStack(item, count);
  }

  private static JsonObject read(Identifier path) {
    try {
      // A missing resource gives an empty object. A read or parse failure is logged and also gives
      // an empty object, so callers just see no keys.
      Optional<Resource> res = Minecraft.getInstance().getResourceManager().getResource(path);
      if (res.isEmpty()) {
        return new JsonObject();
      }
      try (Reader reader = res.get().openAsReader()) {
        return JsonParser.parseReader(reader).getAsJsonObject();
      }
    } catch (Exception e) {
      AlriNia.LOGGER.warn("Handbuch: {} konnte nicht geladen werden", path, e);
      return new JsonObject();
    }
  }

  private static void load() {
    categories = new ArrayList<>();
    BY_ID.clear();

    // The lang maps are filled before the handbook, and they are not cleared here.
    for (var e : read(Identifier.fromNamespaceAndPath("alrinia", "lang/de_de.json")).entrySet()) {
      DE.put(e.getKey(), e.getValue().getAsString());
    }
    for (var e : read(Identifier.fromNamespaceAndPath("alrinia", "lang/en_us.json")).entrySet()) {
      EN.put(e.getKey(), e.getValue().getAsString());
    }

    JsonObject root = read(Identifier.fromNamespaceAndPath("alrinia", "handbook/handbook.json"));
    JsonObject entries = root.has("entries") ? root.getAsJsonObject("entries") : new JsonObject();

    // Without a categories array the result stays an empty list.
    if (!root.has("categories")) {
      return;
    }
    for (JsonElement ce : root.getAsJsonArray("categories")) {
      JsonObject co = ce.getAsJsonObject();
      List<Entry> list = new ArrayList<>();
      // Each category lists entry ids. An id with no matching object in "entries" still gets an
      // entry with an empty description and no recipes.
      for (JsonElement ie : co.getAsJsonArray("items")) {
        String id = ie.getAsString();
        JsonObject eo = entries.has(id) ? entries.getAsJsonObject(id) : new JsonObject();
        JsonObject desc = eo.has("desc") ? eo.getAsJsonObject("desc") : new JsonObject();
        List<Recipe> recipes = new ArrayList<>();
        if (eo.has("recipes")) {
          for (JsonElement re : eo.getAsJsonArray("recipes")) {
            recipes.add(recipe(re.getAsJsonObject()));
          }
        }
        Entry entry = new Entry(id, stack(id, 1), str(desc, "de"), str(desc, "en"), recipes);
        list.add(entry);
        BY_ID.put(id, entry);
      }
      JsonObject name = co.getAsJsonObject("name");
      // A missing "id" gives an empty string through str().
      categories.add(new Category(str(co, "id"), str(name, "de"), str(name, "en"), list));
    }
  }

  private static Recipe recipe(JsonObject r) {
    List<List<ItemStack>> grid = new ArrayList<>();
    // Each grid string becomes one cell. An empty string leaves an empty cell, and an unknown id
    // shows a barrier.
    for (JsonElement ge : r.getAsJsonArray("grid")) {
      ItemStack s = stack(ge.getAsString(), 1);
      grid.add(s.isEmpty() ? List.of() : List.of(s));
    }
    String type = str(r, "type");
    // Only "smelting", "blasting" and "machine" get a station. A machine recipe takes its station
    // from the "machine" id, and every other type has an empty station.
    ItemStack station = switch (type) {
      case "smelting" -> new ItemStack(Items.FURNACE);
      case "blasting" -> new ItemStack(Items.BLAST_FURNACE);
      case "machine" -> stack(str(r, "machine"), 1);
      default -> ItemStack.EMPTY;
    };
    // The output count defaults to 1 and shapeless defaults to false.
    return new Recipe(type, str(r, "label"), station, grid,
        stack(str(r, "out"), r.has("count") ? r.get("count").getAsInt() : 1),
        r.has("shapeless") && r.get("shapeless").getAsBoolean());
  }

  /**
   * Alle Maschinen-Rezepte, die den Stack ausgeben oder (usesIngredient) als Zutat enthalten.
   * Duplikate werden pro Schlüssel nur einmal gezeigt.
   */
  public static List<Recipe> machineRecipes(ItemStack machine, boolean usesIngredient) {
    // The seen set keeps the first recipe for each key, so the results follow category and entry
    // order.
    List<Recipe> out = new ArrayList<>();
    Set<String> seen = new HashSet<>();
    for (Category cat : categories()) {
      for (Entry e : cat.entries()) {
        for (Recipe r : e.recipes()) {
          // Only handbook recipes of type "machine" are searched.
          if (!r.type().equals("machine")) continue;
          // With usesIngredient set, the stack is looked for among the grid cells. Otherwise it
          // must match the output item.
          if (usesIngredient ? r.uses(machine)
              : ItemStack.isSameItem(r.output(), machine)) {
            if (seen.add(r.key())) out.add(r);
          }
        }
      }
    }
    return out;
  }

  /** Rezept aus einem RecipeDisplay des Spiels: Ergebnis, Station und Slots auflösen. */
  public static Recipe fromDisplay(RecipeDisplay display, ContextMap context) {
    // Result and station resolve to their first stack. The station may be empty for displays that
    // have none.
    ItemStack out = display.result().resolveForFirstStack(context);
    ItemStack station = display.craftingStation().resolveForFirstStack(context);
    List<List<ItemStack>> grid = new ArrayList<>();

    if (display instanceof ShapedCraftingRecipeDisplay s) {
      for (int i = 0; i < 9; i++) {
        grid.add(List.of());
      }
      // Shaped ingredients are placed into a fixed 3×3 grid. In a 2×2 recipe, ingredient index 3
      // (row 1, col 1) lands in cell 1*3+1 = 4, and unused cells stay empty.
      for (int row = 0; row < s.height(); row++) {
        for (int col = 0; col < s.width(); col++) {
          grid.set(row * 3 + col, s.ingredients().get(row * s.width() + col).resolveForStacks(context));
        }
      }
      return new Recipe("crafting", "", ItemStack.EMPTY, grid, out, false);
    }
    if (display instanceof ShapelessCraftingRecipeDisplay s) {
      for (SlotDisplay slot : s.ingredients()) {
        grid.add(slot.resolveForStacks(context));
      }
      // Shapeless ingredients fill the grid in order and are padded with empty cells up to 9.
      while (grid.size() < 9) {
        grid.add(List.of());
      }
      return new Recipe("crafting", "", ItemStack.EMPTY, grid, out, true);
    }
    if (display instanceof FurnaceRecipeDisplay s) {
      // Furnace displays get the type "smelting" and keep the display's own station.
      grid.add(s.ingredient().resolveForStacks(context));
      return new Recipe("smelting", "", station, grid, out, false);
    }
    // Stonecutter and smithing displays both get the type "station". Smithing fills three cells in
    // the order template, base, addition.
    if (display instanceof StonecutterRecipeDisplay s) {
      grid.add(s.input().resolveForStacks(context));
      return new Recipe("station", "", station, grid, out, false);
    }
    if (display instanceof SmithingRecipeDisplay s) {
      grid.add(s.template().resolveForStacks(context));
      grid.add(s.base().resolveForStacks(context));
      grid.add(s.addition().resolveForStacks(context));
      return new Recipe("station", "", station, grid, out, false);
    }
    // Andere Darstellungen werden nicht unterstützt.
    return null;
  }

  private static String str(JsonObject o, String key) {
    // Returns "" when the object is null or the key is absent.
    return o == null || !o.has(key) ? "" : o.get(key).getAsString();
  }
}
