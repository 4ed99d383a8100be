// Stand-in for Minecraft's StringRepresentable: only what the mod calls, from its calls.
package net.minecraft.util;

public interface StringRepresentable {
}
