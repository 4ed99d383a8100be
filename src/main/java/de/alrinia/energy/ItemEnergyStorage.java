/*
 * Energy storage view over an ItemStack that holds no amount of its own: every read and write goes
 * through the stack's ENERGY data component. A missing component counts as 0. Each call is capped
 * by maxTransfer, and extracting and receiving are always allowed.
 */
package de.alrinia.energy;

import de.alrinia.registry.ModDataComponents;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.energy.IEnergyStorage;

/** IEnergyStorage schreibt/liest direkt in die Energiekomponente eines Items. */
public class ItemEnergyStorage implements IEnergyStorage {
    private final ItemStack stack;
    private final int capacity;
    private final int maxTransfer;

    public ItemEnergyStorage(ItemStack stack, int capacity, int maxTransfer) {
        this.stack = stack;
        this.capacity = capacity;
        this.maxTransfer = maxTransfer;
    }

    @Override
    public int getEnergyStored() {
        // A stored value above capacity reads as capacity.
        return Math.min(capacity, stack.getOrDefault(ModDataComponents.ENERGY.get(), 0));
    }

    private void setEnergy(int energy) {
        // Writes are clamped to the range 0 to capacity.
        stack.set(ModDataComponents.ENERGY.get(), Math.max(0, Math.min(capacity, energy)));
    }

    @Override
    public int receiveEnergy(int maxReceive, boolean simulate) {
        int energy = getEnergyStored();
        // Example: capacity 1000, stored 900, maxTransfer 200 and an offer of 500 give min(100,
        // min(200, 500)) = 100.
        int accepted = Math.min(capacity - energy, Math.min(maxTransfer, maxReceive));
        if (!simulate && accepted > 0) setEnergy(energy + accepted);
        // A negative maxReceive would give a negative result, so it is reported as 0. When
        // simulating, nothing is written.
        return Math.max(0, accepted);
    }

    @Override
    public int extractEnergy(int maxExtract, boolean simulate) {
        int energy = getEnergyStored();
        // Example: 50 stored and a request of 500 with maxTransfer 200 gives 50.
        int extracted = Math.min(energy, Math.min(maxTransfer, maxExtract));
        if (!simulate && extracted > 0) setEnergy(energy - extracted);
        return Math.max(0, extracted);
    }

    @Override
    public int getMaxEnergyStored() {
        return capacity;
    }

    @Override
    public boolean canExtract() {
        return true;
    }

    @Override
    public boolean canReceive() {
        return true;
    }
}
