// Stand-in for Minecraft's BlockPos: only what the mod calls, from its calls.
package net.minecraft.core;

public class BlockPos {
    public static class MutableBlockPos extends BlockPos { }
}
