// Stand-in for Minecraft's TagValueInput: a ValueInput over a plain tree written by TagValueOutput.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;
import java.util.Map;
import java.util.Optional;

/**
 * Unlike the game's class, this reads a plain map rather than a CompoundTag and is created without
 * a problem reporter or registry lookup.
 */
public class TagValueInput implements ValueInput {
    private final Map<String, Object> tree;

    private TagValueInput(Map<String, Object> tree) { this.tree = tree; }

    public static TagValueInput create(Map<String, Object> tree) { return new TagValueInput(tree); }

    @Override public int getIntOr(String key, int fallback) { return tree.get(key) instanceof Number n ? n.intValue() : fallback; }
    @Override public long getLongOr(String key, long fallback) { return tree.get(key) instanceof Number n ? n.longValue() : fallback; }
    @Override public float getFloatOr(String key, float fallback) { return tree.get(key) instanceof Number n ? n.floatValue() : fallback; }
    @Override public boolean getBooleanOr(String key, boolean fallback) { return tree.get(key) instanceof Boolean b ? b : fallback; }
    @Override public String getStringOr(String key, String fallback) { return tree.get(key) instanceof String s ? s : fallback; }

    @Override
    public Optional<int[]> getIntArray(String key) {
        return tree.get(key) instanceof int[] a ? Optional.of(a.clone()) : Optional.empty();
    }

    @Override
    public <T> Optional<T> read(String key, Codec<T> codec) {
        Object t = tree.get(key);
        return t == null ? Optional.empty() : Optional.ofNullable(codec.decode(t));
    }
}
