// Stand-in for Minecraft's ValueOutput: named values written into a save tree.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

public interface ValueOutput {
    void putInt(String key, int value);

    void putLong(String key, long value);

    void putFloat(String key, float value);

    void putBoolean(String key, boolean value);

    void putString(String key, String value);

    void putIntArray(String key, int[] value);

    <T> void store(String key, Codec<T> codec, T value);

    /** Like store, but writes nothing for null. */
    <T> void storeNullable(String key, Codec<T> codec, T value);
}
