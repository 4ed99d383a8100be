// Stand-in for Minecraft's Holder: only what the mod calls, from its calls.
package net.minecraft.core;

public interface Holder<T> {
}
