// Stand-in for Minecraft's ItemTags: only what the mod calls, from its calls.
package net.minecraft.tags;

public final class ItemTags {
}
