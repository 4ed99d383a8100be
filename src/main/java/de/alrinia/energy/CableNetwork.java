/*
 * Groups face-connected cables into one network by breadth-first search from a single cable,
 * registers the network on every member, and records each cable side whose neighbour accepted
 * energy when the network was built. distribute() walks those recorded sides and looks up the
 * neighbour's storage again on every call. It splits the amount evenly among ordinary receivers,
 * then offers the remainder to overflow sinks. The static fromStorage flag is shared by all
 * networks and read during each distribute() call.
 */
package de.alrinia.energy;

import de.alrinia.blockentity.CableBlockEntity;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.energy.IEnergyStorage;

/**
 * Kabel-Netzwerk: alle per BFS verbundenen Kabelsegmente. Verteilt Energie
 * im Round-Robin an alle Empfänger-Nachbarn.
 */
public final class CableNetwork {
    private final Level level;
    private final List<CableBlockEntity> members = new ArrayList<>();
    /**
     * Parallel to receiverSides: index i pairs a cable position with the direction of its
     * receiving neighbour, so a block touching two cables appears twice.
     */
    private final List<BlockPos> receiverCables = new ArrayList<>();
    private final List<Direction> receiverSides = new ArrayList<>();
    /**
     * Start offset into the receiver lists; it moves by one per real distribution, so the first
     * receiver served rotates.
     */
    private int roundRobin;

    /** Marker für Empfänger, die erst nach den direkten Empfängern beliefert werden. */
    public interface OverflowSink {}

    /** Wenn true, überspringt distribute() alle Overflow-Senken. */
    public static boolean fromStorage;

    private CableNetwork(Level level) {
        this.level = level;
    }

    public static CableNetwork build(CableBlockEntity origin) {
        Level level = origin.getLevel();
        CableNetwork net = new CableNetwork(level);
        Set<BlockPos> seen = new HashSet<>();
        ArrayDeque<CableBlockEntity> queue = new ArrayDeque<>();
        queue.add(origin);
        // The origin is marked as seen before the loop, so neighbours looking back at it do not
        // queue it again.
        seen.add(origin.getBlockPos());
        while (!queue.isEmpty()) {
            CableBlockEntity cable = queue.poll();
            net.members.add(cable);
            cable.setNetwork(net);
            for (Direction dir : Direction.values()) {
                BlockPos pos = cable.getBlockPos().relative(dir);
                // Returns null for unloaded chunks, so the search stops there and receivers in
                // those chunks are not recorded.
                BlockEntity be = EnergyUtil.loaded(level, pos);
                if (be instanceof CableBlockEntity other) {
                    // seen.add is false for a cable that is already queued, so each cable enters
                    // the network once even when cables form loops.
                    if (seen.add(pos)) queue.add(other);
                } else if (be != null) {
                    // The capability is requested on the side facing the cable.
                    IEnergyStorage storage = be.getCapability(ForgeCapabilities.ENERGY, dir.getOpposite()).orElse(null);
                    if (storage != null && storage.canReceive()) {
                        net.receiverCables.add(cable.getBlockPos());
                        net.receiverSides.add(dir);
                    }
                }
            }
        }
        return net;
    }

    public void invalidate() {
        for (CableBlockEntity cable : members) cable.setNetwork(null);
        members.clear();
    }

    /**
     * Verteilt energy an alle Empfänger (außer dem Block an requester).
     * Direkte Empfänger bekommen zuerst gleichmäßig ihren Anteil; Overflow-Senken
     * erhalten danach den Rest. Liefert die übertragene Menge.
     */
    public int distribute(int energy, BlockPos requester, boolean simulate) {
        int count = receiverCables.size();
        if (count == 0 || energy <= 0) return 0;
        List<IEnergyStorage> direct = new ArrayList<>(count);
        List<IEnergyStorage> overflow = new ArrayList<>();
        for (int k = 0; k < count; k++) {
            // Example: with 3 receivers and roundRobin 1, the order is 1, 2, 0.
            int i = (roundRobin + k) % count;
            BlockPos target = receiverCables.get(i).relative(receiverSides.get(i));
            if (target.equals(requester)) continue;
            IEnergyStorage storage = EnergyUtil.neighbor(level, receiverCables.get(i), receiverSides.get(i));
            if (storage == null || !storage.canReceive()) continue;
            if (storage instanceof OverflowSink) {
                // When fromStorage is true, overflow sinks are dropped instead of being served
                // later.
                if (!fromStorage) overflow.add(storage);
            } else {
                direct.add(storage);
            }
        }
        if (direct.isEmpty() && overflow.isEmpty()) return 0;
        // Advances only on real transfers, modulo the recorded count, even if some receivers were
        // skipped this time.
        if (!simulate) roundRobin = (roundRobin + 1) % count;
        int remaining = energy;
        for (int i = 0; i < direct.size() && remaining > 0; i++) {
            // Remaining energy is divided among the receivers still to come, with a minimum of 1.
            // Example: 100 FE and 3 receivers gives 33 to the first; if it takes only 10, then 90
            // remains and the next two are offered 45 each.
            int share = Math.max(1, remaining / (direct.size() - i));
            remaining -= direct.get(i).receiveEnergy(share, simulate);
        }
        for (IEnergyStorage storage : overflow) {
            if (remaining <= 0) break;
            // Each sink is offered the whole remainder, in gathering order.
            remaining -= storage.receiveEnergy(remaining, simulate);
        }
        return energy - remaining;
    }

    public int size() { return members.size(); }
    public int receivers() { return receiverCables.size(); }
}
