// Stand-in for Forge's IEnergyStorage: an energy buffer that can be charged and drained, from the mod's calls.
package net.minecraftforge.energy;

public interface IEnergyStorage {
    /** Energy accepted, at most maxReceive; simulate changes nothing. */
    int receiveEnergy(int maxReceive, boolean simulate);

    /** Energy given out, at most maxExtract; simulate changes nothing. */
    int extractEnergy(int maxExtract, boolean simulate);

    int getEnergyStored();

    int getMaxEnergyStored();

    boolean canExtract();

    boolean canReceive();
}
