// Stand-in for Minecraft's MappedRegistry: the plain Registry implementation over linked maps.
package net.minecraft.core;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

/**
 * Holds entries by id in registration order and by value by identity, with an optional default id
 * for getValue.
 */
public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Identifier defaultId;
    private final Map<Identifier, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final Map<TagKey<T>, Set<T>> tags = new HashMap<>();

    /** defaultId: the id getValue falls back to, or null for none. */
    public MappedRegistry(ResourceKey<? extends Registry<T>> key, Identifier defaultId) {
        this.key = key;
        this.defaultId = defaultId;
    }

    @Override
    public ResourceKey<? extends Registry<T>> key() { return key; }

    @Override
    public Identifier getKey(T value) {
        Holder.Reference<T> h = byValue.get(value);
        // An unregistered value gives null even when a default id is set, unlike Minecraft's
        // defaulted registries, which give the default id.
        return h == null ? null : h.key().identifier();
    }

    @Override
    public T getValue(Identifier id) {
        Holder.Reference<T> h = id == null ? null : byId.get(id);
        if (h == null && defaultId != null) h = byId.get(defaultId);
        return h == null ? null : h.value();
    }

    @Override
    public Holder.Reference<T> getOrThrow(ResourceKey<T> k) {
        Holder.Reference<T> h = byId.get(k.identifier());
        if (h == null) throw new IllegalStateException("Missing element " + k);
        return h;
    }

    @Override
    public Stream<Holder.Reference<T>> listElements() { return byId.values().stream(); }

    @Override
    public Holder.Reference<T> register(Identifier id, T value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate id " + id + " in " + key);
        Holder.Reference<T> h = new Holder.Reference<>(ResourceKey.create(key, id), value);
        byId.put(id, h);
        byValue.put(value, h);
        return h;
    }

    @Override
    public Set<T> tagged(TagKey<T> tag) { return tags.computeIfAbsent(tag, t -> new LinkedHashSet<>()); }
}
