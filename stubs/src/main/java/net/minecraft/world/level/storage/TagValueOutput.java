// Stand-in for Minecraft's TagValueOutput: a ValueOutput over a plain tree (String -> Integer, Long, Float, Boolean, String, int[], codec trees).
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Unlike the game's class, this writes into a plain map rather than a CompoundTag and is created
 * without a problem reporter or registry lookup.
 */
public class TagValueOutput implements ValueOutput {
    private final Map<String, Object> tree;

    private TagValueOutput(Map<String, Object> tree) { this.tree = tree; }

    public static TagValueOutput create() { return new TagValueOutput(new LinkedHashMap<>()); }

    /** The tree written so far. */
    public Map<String, Object> tree() { return tree; }

    @Override public void putInt(String key, int value) { tree.put(key, value); }
    @Override public void putLong(String key, long value) { tree.put(key, value); }
    @Override public void putFloat(String key, float value) { tree.put(key, value); }
    @Override public void putBoolean(String key, boolean value) { tree.put(key, value); }
    @Override public void putString(String key, String value) { tree.put(key, value); }
    @Override public void putIntArray(String key, int[] value) { tree.put(key, value.clone()); }
    @Override public <T> void store(String key, Codec<T> codec, T value) { tree.put(key, codec.encode(value)); }
    @Override public <T> void storeNullable(String key, Codec<T> codec, T value) { if (value != null) store(key, codec, value); }
}
