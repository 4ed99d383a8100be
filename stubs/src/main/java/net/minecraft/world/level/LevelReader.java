// Stand-in for Minecraft's LevelReader: a BlockGetter with a build height.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public interface LevelReader extends BlockGetter {
    int getMinY();

    /** The highest buildable y (inclusive). */
    int getMaxY();

    default boolean isInWorldBounds(BlockPos pos) { return pos.getY() >= getMinY() && pos.getY() <= getMaxY(); }

    /** Every chunk of the stand-in's levels is loaded. */
    default boolean hasChunkAt(BlockPos pos) { return true; }
}
