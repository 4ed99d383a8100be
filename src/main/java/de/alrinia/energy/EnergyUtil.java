package de.alrinia.energy;

import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.energy.IEnergyStorage;

/** Hilfsfunktionen für das Energie-Capability von Forge. */
public final class EnergyUtil {
    private EnergyUtil() {}

    /** FE-Wert lesbar darstellen. */
    public static String format(long energy) {
        // German locale prints a decimal comma. 1_500_000 gives "1,50M FE", 12_345 gives "12,3k
        // FE", and anything below 10_000 is printed raw.
        if (energy >= 1_000_000) return String.format(Locale.GERMAN, "%.2fM FE", energy / 1_000_000.0);
        if (energy >= 10_000) return String.format(Locale.GERMAN, "%.1fk FE", energy / 1_000.0);
        return energy + " FE";
    }

    /** Tooltip-Zeile "x FE / y FE". */
    public static MutableComponent tooltip(long stored, long capacity) {
        return Component.literal(format(stored) + " / " + format(capacity));
    }

    /** Block-Entity nur betreten, wenn der Bereich bereits geladen ist – kein Nachladen! */
    public static BlockEntity loaded(BlockGetter level, BlockPos pos) {
        // Returns null instead of loading the chunk. The check only runs when the getter is a
        // LevelReader.
        if (level instanceof LevelReader reader && !reader.hasChunkAt(pos)) return null;
        return level.getBlockEntity(pos);
    }

    /** Energiespeicher des Nachbarblocks einer Richtung (oder null). */
    public static IEnergyStorage neighbor(Level level, BlockPos pos, Direction direction) {
        BlockEntity be = loaded(level, pos.relative(direction));
        if (be == null) return null;
        // Asks for the side of the neighbour that faces back toward pos.
        return be.getCapability(ForgeCapabilities.ENERGY, direction.getOpposite()).orElse(null);
    }

    /** Energiespeicher eines Items: bevorzugt das eigene EnergyItem-Objekt,
     *  sonst die Forge-Capability des Stacks. */
    public static IEnergyStorage item(ItemStack stack) {
        if (stack.isEmpty()) return null;
        if (stack.getItem() instanceof EnergyItem energyItem) return energyItem.energyStorage(stack);
        return stack.getCapability(ForgeCapabilities.ENERGY).orElse(null);
    }

    /**
     * Überträgt bis zu rate FE zwischen zwei Speichern.
     * Rückgabe: tatsächlich übertragene Menge.
     */
    public static int transfer(IEnergyStorage from, IEnergyStorage to, int rate) {
        if (from == null || to == null || !from.canExtract() || !to.canReceive()) return 0;
        // A simulated extract finds how much is available. The real extract then takes only what
        // the receiver actually accepted.
        int extract = from.extractEnergy(rate, true);
        if (extract <= 0) return 0;
        return from.extractEnergy(to.receiveEnergy(extract, false), false);
    }

    // Zwei 16-Bit-Werte in einem int packen: Werte bis 65535 pro Feld.
    public static int low(int value) { return value & 0xFFFF; }
    /**
     * The unsigned shift keeps a high field of 32768 or more from sign-extending.
     */
    public static int high(int value) { return (value >>> 16) & 0xFFFF; }
    /**
     * Each field is masked to 16 bits. join(70000, 1) stores 4464 in the low field.
     */
    public static int join(int low, int high) { return (low & 0xFFFF) | ((high & 0xFFFF) << 16); }
}
