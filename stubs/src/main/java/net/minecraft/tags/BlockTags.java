// Stand-in for Minecraft's BlockTags: only what the mod calls, from its calls.
package net.minecraft.tags;

public final class BlockTags {
}
