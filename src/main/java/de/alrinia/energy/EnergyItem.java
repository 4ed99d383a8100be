package de.alrinia.energy;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.energy.IEnergyStorage;

/** Items, die ihren Energiespeicher selbst bereitstellen. */
public interface EnergyItem {
    /**
     * EnergyUtil.item uses this storage ahead of the stack's Forge capability.
     */
    IEnergyStorage energyStorage(ItemStack stack);
}
