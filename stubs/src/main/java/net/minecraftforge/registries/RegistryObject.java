// Stand-in for Forge's RegistryObject: a named entry filled when its DeferredRegister runs.
package net.minecraftforge.registries;

import net.minecraft.resources.Identifier;

public final class RegistryObject<T> implements java.util.function.Supplier<T> {
    private final Identifier id;
    private T value;

    RegistryObject(Identifier id) {
        this.id = id;
    }

    /**
     * Holds the supplier's value; Forge looks the id up in its registry.
     */
    void fill(T value) {
        this.value = value;
    }

    public Identifier getId() { return id; }

    public boolean isPresent() { return value != null; }

    @Override
    public T get() {
        if (value == null) throw new NullPointerException("Registry Object not present: " + id);
        return value;
    }
}
