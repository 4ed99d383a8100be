// Stand-in for Minecraft's Language: the translations in use, read from every namespace's assets/<ns>/lang/<code>.json on the class path over the English ones.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public class Language {
    public static final String DEFAULT = "en_us";

    private static Language instance;

    private final Map<String, String> storage;

    private Language(Map<String, String> storage) {
        this.storage = storage;
    }

    /** The language in use; English until another is injected. */
    public static Language getInstance() {
        if (instance == null) instance = load(DEFAULT);
        return instance;
    }

    public static void inject(Language language) {
        instance = language;
    }

    /** The translation of the key, or the key itself when no file names it. */
    public String getOrDefault(String key) {
        return storage.getOrDefault(key, key);
    }

    /** English first, then the given language's files over it. */
    public static Language load(String code) {
        Map<String, String> storage = new HashMap<>();
        read(DEFAULT, storage);
        if (!code.equals(DEFAULT)) read(code, storage);
        return new Language(storage);
    }

    private static void read(String code, Map<String, String> into) {
        try {
            for (URL root : Collections.list(Language.class.getClassLoader().getResources("assets"))) {
                if (!"file".equals(root.getProtocol())) continue;
                List<Path> namespaces;
                try (Stream<Path> dirs = Files.list(Path.of(root.toURI()))) {
                    namespaces = dirs.toList();
                }
                for (Path ns : namespaces) {
                    Path file = ns.resolve("lang").resolve(code + ".json");
                    if (!Files.isRegularFile(file)) continue;
                    try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                        for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                            into.put(e.getKey(), e.getValue().getAsString());
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }
}
