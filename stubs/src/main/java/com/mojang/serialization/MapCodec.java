// Stand-in for DataFixerUpper's MapCodec: one named field of a record's map, from the mod's calls.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Map;
import java.util.function.Function;

public final class MapCodec<A> {
    private final String name;
    private final Codec<A> codec;
    private final boolean optional;
    private final A defaultValue;

    MapCodec(String name, Codec<A> codec, boolean optional, A defaultValue) {
        this.name = name;
        this.codec = codec;
        this.optional = optional;
        this.defaultValue = defaultValue;
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(getter, this);
    }

    public void encode(A value, Map<String, Object> map) {
        map.put(name, codec.encode(value));
    }

    /** The field's value; a missing optional field gives its default, a missing required one throws. */
    public A decode(Map<?, ?> map) {
        Object tree = map.get(name);
        if (tree == null) {
            if (optional) return defaultValue;
            throw new IllegalStateException("No key " + name + " in " + map);
        }
        return codec.decode(tree);
    }
}
