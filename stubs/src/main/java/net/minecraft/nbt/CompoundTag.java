// Stand-in for Minecraft's CompoundTag: a plain map of named values (the codecs' tree form).
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public final class CompoundTag implements Tag {
    private final Map<String, Object> tree;

    public CompoundTag() {
        this(new LinkedHashMap<>());
    }

    private CompoundTag(Map<String, Object> tree) {
        this.tree = tree;
    }

    /** A tag over a copy of the tree. */
    public static CompoundTag of(Map<String, Object> tree) {
        return new CompoundTag(new LinkedHashMap<>(tree));
    }

    /** The live map of this tag. */
    public Map<String, Object> tree() { return tree; }

    public boolean isEmpty() { return tree.isEmpty(); }

    @Override
    public boolean equals(Object o) { return o instanceof CompoundTag c && tree.equals(c.tree); }

    @Override
    public int hashCode() { return tree.hashCode(); }

    @Override
    public String toString() { return tree.toString(); }
}
