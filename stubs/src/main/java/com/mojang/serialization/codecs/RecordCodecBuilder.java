// Stand-in for DataFixerUpper's RecordCodecBuilder: fields written to and read from one map, from the mod's calls.
package com.mojang.serialization.codecs;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> {
    private final BiConsumer<O, Map<String, Object>> writer;
    private final Function<Map<?, ?>, F> reader;

    private RecordCodecBuilder(BiConsumer<O, Map<String, Object>> writer, Function<Map<?, ?>, F> reader) {
        this.writer = writer;
        this.reader = reader;
    }

    /** One field: its value is taken from the record by the getter. */
    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> field) {
        return new RecordCodecBuilder<>((o, map) -> field.encode(getter.apply(o), map), field::decode);
    }

    /**
     * A tree that is not a Map, or that lacks a required field, throws here, where DataFixerUpper
     * reports such input as an error DataResult.
     */
    public static <O> Codec<O> create(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
        RecordCodecBuilder<O, O> b = builder.apply(new Instance<>());
        return Codec.of(o -> {
            Map<String, Object> map = new LinkedHashMap<>();
            b.writer.accept(o, map);
            return map;
        }, tree -> b.reader.apply((Map<?, ?>) tree));
    }

    public interface Function3<A, B, C, R> { R apply(A a, B b, C c); }

    public interface Function4<A, B, C, D, R> { R apply(A a, B b, C c, D d); }

    /**
     * Only groups of two to four fields exist here, where DataFixerUpper's Instance groups up to
     * sixteen.
     */
    public static final class Instance<O> {
        public <F1, F2> P2<O, F1, F2> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2) {
            return new P2<>(f1, f2);
        }

        public <F1, F2, F3> P3<O, F1, F2, F3> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2,
                RecordCodecBuilder<O, F3> f3) {
            return new P3<>(f1, f2, f3);
        }

        public <F1, F2, F3, F4> P4<O, F1, F2, F3, F4> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2,
                RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4) {
            return new P4<>(f1, f2, f3, f4);
        }
    }

    public record P2<O, F1, F2>(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2) {
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, BiFunction<F1, F2, O> ctor) {
            return new RecordCodecBuilder<>((o, m) -> { f1.writer.accept(o, m); f2.writer.accept(o, m); },
                    m -> ctor.apply(f1.reader.apply(m), f2.reader.apply(m)));
        }
    }

    public record P3<O, F1, F2, F3>(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2,
            RecordCodecBuilder<O, F3> f3) {
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function3<F1, F2, F3, O> ctor) {
            return new RecordCodecBuilder<>((o, m) -> {
                f1.writer.accept(o, m); f2.writer.accept(o, m); f3.writer.accept(o, m);
            }, m -> ctor.apply(f1.reader.apply(m), f2.reader.apply(m), f3.reader.apply(m)));
        }
    }

    public record P4<O, F1, F2, F3, F4>(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2,
            RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4) {
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function4<F1, F2, F3, F4, O> ctor) {
            return new RecordCodecBuilder<>((o, m) -> {
                f1.writer.accept(o, m); f2.writer.accept(o, m); f3.writer.accept(o, m); f4.writer.accept(o, m);
            }, m -> ctor.apply(f1.reader.apply(m), f2.reader.apply(m), f3.reader.apply(m), f4.reader.apply(m)));
        }
    }
}
