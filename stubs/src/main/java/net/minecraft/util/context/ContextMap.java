// Stand-in for Minecraft's ContextMap: only what the mod calls, from its calls.
package net.minecraft.util.context;

public final class ContextMap {
}
