/*
 * Builds a connected pipe network by breadth-first flood fill from one pipe block entity. Each
 * reached pipe becomes a member and is linked back to the network through setNetwork, and each
 * NORMAL side is recorded as a destination. invalidate unlinks all members and empties both lists,
 * so the network has to be built again with build afterwards. destinationsExcluding hands out the
 * destinations in rotating order, moving a shared pointer on by one with each call.
 */
package de.alrinia.logistics;

import de.alrinia.block.PipeBlock;
import de.alrinia.blockentity.PipeBlockEntity;
import de.alrinia.energy.EnergyUtil;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Ein zusammenhängendes Leitungsnetz, das zwischen den Rohrkernen geteilt wird.
 */
public final class PipeNetwork {

    /**
     * Ein Ende einer Leitung: der Rohrkern, der sie trägt, und die Seite, an der das
     * Ziel sitzt.
     */
    public record Endpoint(BlockPos pipe, Direction side) {
        /**
         * The block the side faces, e.g. a pipe at (0,64,0) with side EAST gives (1,64,0).
         */
        public BlockPos target() {
            return pipe.relative(side);
        }
    }

    private final List<PipeBlockEntity> members = new ArrayList<>();
    /**
     * Only NORMAL sides end up here; PIPE sides are walked through and EXTRACT sides are ignored.
     */
    private final List<Endpoint> destinations = new ArrayList<>();
    /** Rundlauf-Zeiger, damit nicht immer dasselbe Ziel zuerst bedient wird. */
    private int roundRobin;

    private PipeNetwork() {
    }

    /** Aufbau per Flood-Fill über alle verbundenen {@link de.alrinia.block.PipeBlock}s. */
    public static PipeNetwork build(PipeBlockEntity start) {
        Level level = start.getLevel();
        PipeNetwork network = new PipeNetwork();
        // Positions are marked before they are queued, so a pipe reachable from several neighbours
        // is queued and added to members only once.
        Set<BlockPos> visited = new HashSet<>();
        ArrayDeque<PipeBlockEntity> queue = new ArrayDeque<>();
        queue.add(start);
        visited.add(start.getBlockPos());

        while (!queue.isEmpty()) {
            PipeBlockEntity pipe = queue.poll();
            network.members.add(pipe);
            pipe.setNetwork(network);
            BlockState state = pipe.getBlockState();
            // A member whose state is no PipeBlock stays in the network but adds no neighbours or
            // destinations.
            if (!(state.getBlock() instanceof PipeBlock)) continue;
            for (Direction side : Direction.values()) {
                PipeConnection connection = state.getValue(PipeBlock.CONNECTIONS.get(side));
                BlockPos target = pipe.getBlockPos().relative(side);
                if (connection == PipeConnection.PIPE) {
                    // visited.add runs first, so the position stays marked even when
                    // EnergyUtil.loaded gives no PipeBlockEntity there, and it is not checked
                    // again from another side.
                    if (visited.add(target) && EnergyUtil.loaded(level, target) instanceof PipeBlockEntity neighbor) {
                        queue.add(neighbor);
                    }
                } else if (connection == PipeConnection.NORMAL) {
                    // Stores the pipe and side rather than the target, so target() is worked out
                    // later.
                    network.destinations.add(new Endpoint(pipe.getBlockPos(), side));
                }
            }
        }
        return network;
    }

    /** Das Netzwerk zerfällt: alle Glieder vergessen ihre Zugehörigkeit. */
    public void invalidate() {
        for (PipeBlockEntity pipe : members) {
            pipe.setNetwork(null);
        }
        members.clear();
        destinations.clear();
    }

    /**
     * Alle Ziele rundlaufend, das mit der Quelle selbst übersprungen.
     */
    public List<Endpoint> destinationsExcluding(BlockPos source) {
        List<Endpoint> result = new ArrayList<>(destinations.size());
        int n = destinations.size();
        for (int i = 0; i < n; i++) {
            // With n = 3 and roundRobin = 1, the order is indices 1, 2, 0.
            Endpoint endpoint = destinations.get((roundRobin + i) % n);
            // source is compared with the target machine's position, not with the pipe, so a
            // machine is never offered its own output.
            if (!endpoint.target().equals(source)) {
                result.add(endpoint);
            }
        }
        // The n > 0 guard avoids a modulo by zero on a network without destinations.
        if (n > 0) {
            roundRobin = (roundRobin + 1) % n;
        }
        return result;
    }
}
