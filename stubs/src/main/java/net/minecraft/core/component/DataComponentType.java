// Stand-in for Minecraft's DataComponentType: only what the mod calls, from its calls.
package net.minecraft.core.component;

public interface DataComponentType<T> {
}
