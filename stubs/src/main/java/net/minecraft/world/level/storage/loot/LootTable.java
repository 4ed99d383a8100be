// Stand-in for Minecraft's LootTable: a block's loot read from data/<namespace>/loot_table/blocks/<id>.json, in plain form.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.block.entity.BlockEntity;

public class LootTable {
    /** A block without a table file drops nothing. */
    public static final LootTable EMPTY = new LootTable(new JsonArray());
    private static final Map<Identifier, LootTable> BLOCK_TABLES = new ConcurrentHashMap<>();

    private final JsonArray pools;

    private LootTable(JsonArray pools) { this.pools = pools; }

    /** The table of the block with this id, read once from the class path. */
    public static LootTable forBlock(Identifier block) {
        // Here a table is read from the class path on first request and cached for the life of the
        // process. Minecraft loads loot tables from data packs and replaces them when data packs
        // reload.
        return BLOCK_TABLES.computeIfAbsent(block, id -> {
            String name = "data/" + id.getNamespace() + "/loot_table/blocks/" + id.getPath() + ".json";
            try (InputStream in = LootTable.class.getClassLoader().getResourceAsStream(name)) {
                if (in == null) return EMPTY;
                JsonObject table = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
                return new LootTable(table.has("pools") ? table.getAsJsonArray("pools") : new JsonArray());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    /** Each pool rolls its entries: an item entry gives its stack, alternatives the first child whose conditions hold. */
    public List<ItemStack> getRandomItems(ItemStack tool, BlockEntity blockEntity) {
        List<ItemStack> drops = new ArrayList<>();
        for (JsonElement p : pools) {
            JsonObject pool = p.getAsJsonObject();
            if (!conditionsHold(pool, tool)) continue;
            // The rolls value is read as a plain int, and every entry is taken on each roll. In
            // Minecraft, rolls may be a number provider, and each roll picks one entry by weight
            // from those whose conditions hold.
            for (int i = 0; i < pool.get("rolls").getAsInt(); i++) {
                for (JsonElement entry : pool.getAsJsonArray("entries")) {
                    ItemStack stack = roll(entry.getAsJsonObject(), tool, blockEntity);
                    if (stack != null && !stack.isEmpty()) drops.add(stack);
                }
            }
        }
        return drops;
    }

    /** The entry's stack, or null when its conditions fail. */
    private static ItemStack roll(JsonObject entry, ItemStack tool, BlockEntity blockEntity) {
        if (!conditionsHold(entry, tool)) return null;
        switch (entry.get("type").getAsString()) {
            case "minecraft:item" -> {
                ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(entry.get("name").getAsString())));
                if (entry.has("functions")) {
                    for (JsonElement f : entry.getAsJsonArray("functions")) apply(f.getAsJsonObject(), stack, blockEntity);
                }
                return stack;
            }
            case "minecraft:alternatives" -> {
                for (JsonElement child : entry.getAsJsonArray("children")) {
                    ItemStack stack = roll(child.getAsJsonObject(), tool, blockEntity);
                    if (stack != null) return stack;
                }
                return null;
            }
            // Entry types other than item and alternatives throw here, while Minecraft also
            // handles kinds such as tag, loot_table, group, sequence and empty.
            default -> throw new UnsupportedOperationException("stand-in");
        }
    }

    private static void apply(JsonObject function, ItemStack stack, BlockEntity blockEntity) {
        switch (function.get("function").getAsString()) {
            case "minecraft:copy_components" -> {
                if (blockEntity == null) return;
                DataComponentMap components = blockEntity.collectComponents();
                for (JsonElement id : function.getAsJsonArray("include")) {
                    DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(Identifier.parse(id.getAsString()));
                    if (components.has(type)) copy(type, components, stack);
                }
            }
            default -> throw new UnsupportedOperationException("stand-in");
        }
    }

    private static <T> void copy(DataComponentType<T> type, DataComponentMap from, ItemStack to) {
        to.set(type, from.get(type));
    }

    /** match_tool with enchantment levels: each named enchantment at least its minimum level on the tool. */
    private static boolean conditionsHold(JsonObject holder, ItemStack tool) {
        if (!holder.has("conditions")) return true;
        for (JsonElement c : holder.getAsJsonArray("conditions")) {
            JsonObject condition = c.getAsJsonObject();
            // Only match_tool conditions are accepted here, and only their enchantment levels are
            // checked. Minecraft accepts many condition types, and its tool predicates can also
            // test items, tags and counts.
            if (!condition.get("condition").getAsString().equals("minecraft:match_tool")) throw new UnsupportedOperationException("stand-in");
            JsonArray wanted = condition.getAsJsonObject("predicate").getAsJsonObject("predicates").getAsJsonArray("minecraft:enchantments");
            ItemEnchantments enchantments = tool.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
            for (JsonElement w : wanted) {
                JsonObject enchantment = w.getAsJsonObject();
                ResourceKey<net.minecraft.world.item.enchantment.Enchantment> key = ResourceKey.create(Registries.ENCHANTMENT,
                        Identifier.parse(enchantment.get("enchantments").getAsString()));
                int min = enchantment.getAsJsonObject("levels").get("min").getAsInt();
                if (enchantments.getLevel(BuiltInRegistries.ENCHANTMENT.getOrThrow(key)) < min) return false;
            }
        }
        return true;
    }
}
