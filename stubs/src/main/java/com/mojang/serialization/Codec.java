// Stand-in for DataFixerUpper's Codec: encodes to a plain tree (Integer, Long, String, List, Map<String, Object>) and back, from the mod's calls.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public interface Codec<A> {
    Codec<Integer> INT = of(v -> v, t -> ((Number) t).intValue());
    Codec<Long> LONG = of(v -> v, t -> ((Number) t).longValue());
    Codec<String> STRING = of(v -> v, t -> (String) t);

    /** The value as a plain tree. */
    Object encode(A value);

    /** The value read back from a plain tree. */
    A decode(Object tree);

    /**
     * Decoding throws, often a ClassCastException, on a tree of the wrong shape, where
     * DataFixerUpper returns an error DataResult instead.
     */
    static <A> Codec<A> of(Function<? super A, Object> encoder, Function<Object, ? extends A> decoder) {
        return new Codec<>() {
            @Override public Object encode(A value) { return encoder.apply(value); }
            @Override public A decode(Object tree) { return decoder.apply(tree); }
        };
    }

    default <B> Codec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        return of(b -> encode(from.apply(b)), t -> to.apply(decode(t)));
    }

    default Codec<List<A>> listOf() {
        return of(list -> {
            List<Object> out = new ArrayList<>();
            for (A a : list) out.add(encode(a));
            return out;
        }, t -> {
            List<A> out = new ArrayList<>();
            for (Object o : (List<?>) t) out.add(decode(o));
            return out;
        });
    }

    /** A map whose keys encode to strings. */
    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
        return of(map -> {
            Map<String, Object> out = new LinkedHashMap<>();
            map.forEach((k, v) -> out.put((String) keyCodec.encode(k), valueCodec.encode(v)));
            return out;
        }, t -> {
            Map<K, V> out = new LinkedHashMap<>();
            ((Map<?, ?>) t).forEach((k, v) -> out.put(keyCodec.decode(k), valueCodec.decode(v)));
            return out;
        });
    }

    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>(name, this, false, null);
    }

    /**
     * The stub's MapCodec writes the field even when it equals the default, whereas DataFixerUpper
     * leaves such a field out.
     */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return new MapCodec<>(name, this, true, defaultValue);
    }
}
