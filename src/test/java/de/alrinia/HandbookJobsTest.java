package de.alrinia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Host;

/** J54 und J55: Handbuch-Tablet, Rezept- und Verwendungstasten, und die Daten dahinter. */
class HandbookJobsTest {

    private static Host host;

    @BeforeAll
    static void start() {
        host = Host.get();
    }

    @Test
    void everyBlockAndItemIsNamedInBothLanguagesAndListedOnceInTheHandbook() throws Exception {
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
        assertEquals(items, listed.stream().sorted().toList());
    }

    private static JsonObject json(String path) throws Exception {
        try (Reader reader = new InputStreamReader(HandbookJobsTest.class.getResourceAsStream("/assets/alrinia/" + path),
                StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }
}
