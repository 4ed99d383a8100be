package de.alrinia.heat;

import de.alrinia.block.InsulatedDoorBlock;
import de.alrinia.registry.ModBlocks;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Raumpruefung als Breitensuche von der Modulposition aus ueber durchlaessige
 * Bloecke. Der Raum gilt als isoliert, wenn die Suche hoechstens
 * {@link #MAX_VOLUME} Bloecke umfasst, keinen ungeladenen Chunk erreicht und
 * nur auf Isolation, geschlossene Isolationstueren oder Alrinia-Bloecke
 * (ausser Tueren) trifft.
 */
public final class RoomCheck {

    public static final int MAX_VOLUME = 1000;

    private RoomCheck() {
    }

    public static boolean isInsulated(Level level, BlockPos modulePos) {
        Set<BlockPos> seen = new HashSet<>();
        Deque<BlockPos> queue = new ArrayDeque<>();
        seen.add(modulePos);
        queue.add(modulePos);

        while (!queue.isEmpty()) {
            BlockPos pos = queue.poll();
            for (Direction direction : Direction.values()) {
                BlockPos next = pos.relative(direction);
                // Wall positions are marked as seen too. MAX_VOLUME therefore counts the hull as
                // well as the air inside. The start position itself is never tested.
                if (!seen.add(next)) continue;
                // This is tested before getBlockState so the search stops at an unloaded chunk
                // instead of loading it. Reaching one counts as not insulated.
                if (!level.isLoaded(next)) {
                    return false;
                }
                BlockState state = level.getBlockState(next);
                if (isPassable(level, next, state)) {
                    if (seen.size() > MAX_VOLUME) {
                        return false;
                    }
                    queue.add(next);
                } else if (!isWall(state) && !isInterior(state)) {
                    // Jeder andere feste Block ist ein Loch in der Huelle.
                    return false;
                }
            }
        }
        // The search ran out of passable blocks, and every edge met a wall or interior block.
        return true;
    }

    /**
     * Durchlaessig sind Luft und Bloecke ohne Kollisionsform sowie offene
     * Isolationstueren; andere Tueren sind nie durchlaessig und gelten damit
     * als Loch.
     */
    private static boolean isPassable(Level level, BlockPos pos, BlockState state) {
        // This is tested before the general door rule. An open insulated door lets the search pass
        // through it and out of the room, while a closed one acts as a wall.
        if (state.getBlock() instanceof InsulatedDoorBlock) {
            return state.getValue(DoorBlock.OPEN);
        }
        if (state.getBlock() instanceof DoorBlock) {
            return false;
        }
        // Blocks without a collision shape, such as torches or flowers, do not close the hull.
        return state.isAir() || state.getCollisionShape(level, pos).isEmpty();
    }

    /** Isolationsschicht und geschlossene Isolationstuer gelten als die Waende selbst. */
    private static boolean isWall(BlockState state) {
        return state.is(ModBlocks.INSULATION.get())
                || state.getBlock() instanceof InsulatedDoorBlock
                        && !state.getValue(DoorBlock.OPEN);
    }

    /** Einrichtung: alle Bloecke aus dem Alrinia-Namensraum ausser Tueren. */
    private static boolean isInterior(BlockState state) {
        // Alrinia doors are excluded, so only a closed insulated door can close a gap.
        return "alrinia".equals(BuiltInRegistries.BLOCK.getKey(state.getBlock()).getNamespace())
                && !(state.getBlock() instanceof DoorBlock);
    }
}
