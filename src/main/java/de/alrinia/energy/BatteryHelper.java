package de.alrinia.energy;

import de.alrinia.item.PowerBarItem;

import net.minecraft.world.Container;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.energy.IEnergyStorage;

/** Hilfsfunktionen für Batterie-Items und ein passender Slot. */
public final class BatteryHelper {
    /** Höchstmenge, die pro Aufruf aus einer Batterie entnommen wird (FE). */
    public static final int RATE = 100_000;

    /**
     * Not instantiable; only the static helpers and the nested slot are used.
     */
    private BatteryHelper() {}

    /**
     * A battery must be a PowerBarItem whose storage allows extraction.
     */
    public static boolean isBattery(ItemStack stack) {
        if (!(stack.getItem() instanceof PowerBarItem)) return false;
        IEnergyStorage storage = EnergyUtil.item(stack);
        return storage != null && storage.canExtract();
    }

    /** Entnimmt bis zu maxPerTick FE (höchstens RATE) aus der Batterie; liefert die entnommene Menge. */
    public static int discharge(ItemStack stack, int maxPerTick) {
        if (maxPerTick <= 0 || stack.isEmpty()) return 0;
        IEnergyStorage storage = EnergyUtil.item(stack);
        if (storage == null || !storage.canExtract()) return 0;
        // The request is capped at RATE, so asking for 250_000 draws at most 100_000. A negative
        // result from the storage is reported as 0.
        return Math.max(0, storage.extractEnergy(Math.min(maxPerTick, RATE), false));
    }

    /** Slot, der nur Batterien aufnimmt, jeweils eine. */
    public static class BatterySlot extends Slot {
        public BatterySlot(Container container, int index, int x, int y) {
            super(container, index, x, y);
        }

        @Override
        public boolean mayPlace(ItemStack stack) { return isBattery(stack); }

        @Override
        public int getMaxStackSize() { return 1; }
    }
}
