// Stand-in for Minecraft's GlobalPos: a dimension key plus a position, with its codecs, from the mod's calls.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import io.netty.buffer.ByteBuf;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/**
 * A dimension key with a block position; CODEC saves the position as the asLong packed value,
 * unlike Minecraft, which saves it as an int array of x, y, z.
 */
public record GlobalPos(ResourceKey<Level> dimension, BlockPos pos) {
    /** {dimension: "ns:path", pos: packed long}. */
    public static final Codec<GlobalPos> CODEC = Codec.of(g -> {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("dimension", g.dimension.identifier().toString());
        map.put("pos", g.pos.asLong());
        return map;
    }, t -> {
        Map<?, ?> map = (Map<?, ?>) t;
        return new GlobalPos(dimensionKey(Codec.STRING.decode(map.get("dimension"))),
                BlockPos.of(Codec.LONG.decode(map.get("pos"))));
    });

    public static final StreamCodec<ByteBuf, GlobalPos> STREAM_CODEC = StreamCodec.of((buf, g) -> {
        Identifier.STREAM_CODEC.encode(buf, g.dimension.identifier());
        buf.writeLong(g.pos.asLong());
    }, buf -> new GlobalPos(ResourceKey.create(Registries.DIMENSION, Identifier.STREAM_CODEC.decode(buf)),
            BlockPos.of(buf.readLong())));

    public static GlobalPos of(ResourceKey<Level> dimension, BlockPos pos) {
        return new GlobalPos(dimension, pos.immutable());
    }

    private static ResourceKey<Level> dimensionKey(String id) {
        return ResourceKey.create(Registries.DIMENSION, Identifier.parse(id));
    }
}
