// Stand-in for Forge's EnergyStorage: only what the mod calls, from its calls.
package net.minecraftforge.energy;

public class EnergyStorage implements IEnergyStorage {
}
