// Stand-in for Minecraft's Registry: an ordered map id -> value with lookup both ways, from the mod's calls.
package net.minecraft.core;

import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Registry<T> {
    ResourceKey<? extends Registry<T>> key();

    /** The value's id, or null when it is not registered. */
    Identifier getKey(T value);

    /** The value for the id; a defaulted registry gives its default, otherwise null. */
    T getValue(Identifier id);

    Holder.Reference<T> getOrThrow(ResourceKey<T> key);

    /** Every registered element in registration order. */
    Stream<Holder.Reference<T>> listElements();

    /** Adds a value under the id (the host and DeferredRegister fill registries with it). */
    Holder.Reference<T> register(Identifier id, T value);

    /** The live member set of a tag of this registry (the host fills it). */
    Set<T> tagged(TagKey<T> tag);
}
