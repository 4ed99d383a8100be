/*
 * Collects solar panels of the same block that touch horizontally into one field by breadth-first
 * search, capped at MAX_SIZE members, and registers the field on each panel. While collecting, it
 * keeps the master as the smallest X, with ties broken by smallest Z. During the search, positions
 * holds both queued and member positions; afterwards it is trimmed to members only, so contains()
 * answers membership. invalidate() detaches all panels and empties both collections.
 */
package de.alrinia.energy;

import de.alrinia.blockentity.SolarPanelBlockEntity;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

/**
 * SolarField: horizontal benachbarte Solarpaneele desselben Blocks bilden ein
 * Feld mit höchstens MAX_SIZE Paneelen. Master ist das Paneel mit der
 * kleinsten X-, dann Z-Koordinate.
 */
public final class SolarField {
    public static final int MAX_SIZE = 256;

    private final List<SolarPanelBlockEntity> members = new ArrayList<>();
    private final Set<BlockPos> positions = new HashSet<>();
    private BlockPos master;

    private SolarField() {}

    public static SolarField build(SolarPanelBlockEntity start) {
        Level level = start.getLevel();
        Block block = start.getBlockState().getBlock();
        SolarField field = new SolarField();
        ArrayDeque<SolarPanelBlockEntity> queue = new ArrayDeque<>();
        queue.add(start);
        field.positions.add(start.getBlockPos());
        // Stops once 256 members are collected; panels still queued at that point stay outside the
        // field.
        while (!queue.isEmpty() && field.members.size() < MAX_SIZE) {
            SolarPanelBlockEntity panel = queue.poll();
            field.members.add(panel);
            panel.setField(field);
            // Example: members at (3,0) and then (1,4) make (1,4) the master, because its X is
            // smaller.
            if (field.master == null || compare(panel.getBlockPos(), field.master) < 0) field.master = panel.getBlockPos();
            for (Direction dir : Direction.Plane.HORIZONTAL) {
                BlockPos next = panel.getBlockPos().relative(dir);
                // A position already queued or already a member is not added again.
                if (field.positions.contains(next)) continue;
                // isLoaded is checked first, so the search never reads unloaded chunks; the
                // neighbour must also be the same block as the start panel.
                if (!level.isLoaded(next) || !level.getBlockState(next).is(block)) continue;
                // A matching block without a panel entity is skipped.
                if (level.getBlockEntity(next) instanceof SolarPanelBlockEntity neighbor) {
                    field.positions.add(next);
                    queue.add(neighbor);
                }
            }
        }
        // Panels still queued at the size limit are no members.
        for (SolarPanelBlockEntity left : queue) field.positions.remove(left.getBlockPos());
        return field;
    }

    // Reihenfolge: zuerst nach X, dann nach Z.
    private static int compare(BlockPos a, BlockPos b) {
        // Example: comparing (2,5) with (2,-1) finds equal X, so Z decides and (2,-1) comes first.
        return a.getX() != b.getX() ? Integer.compare(a.getX(), b.getX()) : Integer.compare(a.getZ(), b.getZ());
    }

    public void invalidate() {
        for (SolarPanelBlockEntity panel : members) panel.setField(null);
        members.clear();
        positions.clear();
    }

    public boolean isMaster(BlockPos pos) { return pos.equals(master); }
    public boolean contains(BlockPos pos) { return positions.contains(pos); }
    /**
     * Returns the internal list itself, so changes to it change the field.
     */
    public List<SolarPanelBlockEntity> members() { return members; }
    public int size() { return members.size(); }
}
