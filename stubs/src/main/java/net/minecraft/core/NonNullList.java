// Stand-in for Minecraft's NonNullList: only what the mod calls, from its calls.
package net.minecraft.core;

public class NonNullList<E> extends java.util.AbstractList<E> {
    @Override
    public E get(int index) {
        throw new UnsupportedOperationException("stand-in");
    }

    @Override
    public int size() {
        throw new UnsupportedOperationException("stand-in");
    }
}
