// Stand-in for Forge's RegistryObject: only what the mod calls, from its calls.
package net.minecraftforge.registries;

public final class RegistryObject<T> implements java.util.function.Supplier<T> {
    @Override
    public T get() {
        throw new UnsupportedOperationException("stand-in");
    }
}
