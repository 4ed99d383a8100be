// Stand-in for Forge's DeferredRegister: named suppliers, run into their registry when the host posts that registry's RegisterEvent.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraftforge.eventbus.api.bus.BusGroup;

public class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> registryKey;
    private final String modId;
    private final Map<RegistryObject<T>, Supplier<? extends T>> entries = new LinkedHashMap<>();
    private boolean filled;

    private DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String modId) {
        this.registryKey = registryKey;
        this.modId = modId;
    }

    public static <T> DeferredRegister<T> create(Registry<T> registry, String modId) {
        return new DeferredRegister<>(registry.key(), modId);
    }

    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> key, String modId) {
        return new DeferredRegister<>(key, modId);
    }

    @SuppressWarnings("unchecked")
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        if (filled) throw new IllegalStateException("Cannot register new entries after the registry was filled");
        RegistryObject<I> ro = new RegistryObject<>(Identifier.fromNamespaceAndPath(modId, name));
        // A name registered twice is not rejected here, since each call makes a new key object;
        // Forge throws on a duplicate name.
        entries.put((RegistryObject<T>) ro, supplier);
        return ro;
    }

    /** Attaches to the group: the register fills on the RegisterEvent for its registry. */
    public void register(BusGroup group) {
        RegisterEvent.getBus(group).addListener(event -> {
            if (event.getRegistryKey().equals(registryKey)) fill();
        });
    }

    private void fill() {
        if (filled) return;
        filled = true;
        Registry<T> registry = BuiltInRegistries.lookup(registryKey);
        if (registry == null) throw new IllegalStateException("Missing registry " + registryKey);
        for (Map.Entry<RegistryObject<T>, Supplier<? extends T>> e : entries.entrySet()) {
            T value = e.getValue().get();
            registry.register(e.getKey().getId(), value);
            e.getKey().fill(value);
        }
    }

    /** The entries in registration order. */
    public Collection<RegistryObject<T>> getEntries() {
        // A copy taken at call time, so entries added later do not show in it, unlike Forge's live
        // view.
        return Collections.unmodifiableCollection(new ArrayList<>(entries.keySet()));
    }

    public ResourceKey<T> key(String name) {
        return ResourceKey.create(registryKey, Identifier.fromNamespaceAndPath(modId, name));
    }
}
