// Stand-in for Minecraft's UUIDUtil: only what the mod calls, from its calls.
package net.minecraft.core;

public final class UUIDUtil {
}
