/*
 * Energy mode for one side: an ARGB colour plus input and output flags. next() and previous()
 * cycle through the four constants in declaration order and wrap around; byId() maps ordinals back
 * to constants.
 */
package de.alrinia.energy;

/**
 * Seitenmodus für Energie: jede Seite einzeln auf Eingang, Ausgang,
 * beides oder nichts schalten.
 */
public enum EnergySideMode {
    INPUT(0xFF2196F3, true, false),
    OUTPUT(0xFFFF9800, false, true),
    BOTH(0xFF4CAF50, true, true),
    NONE(0xFF616161, false, false);

    public final int color;
    public final boolean in;
    public final boolean out;

    EnergySideMode(int color, boolean in, boolean out) {
        this.color = color;
        this.in = in;
        this.out = out;
    }

    public EnergySideMode next() {
        return values()[(ordinal() + 1) % values().length];
    }

    public EnergySideMode previous() {
        // Adding the length before subtracting keeps the index non-negative: INPUT (0) gives
        // (0+4-1)%4 = 3, which is NONE.
        return values()[(ordinal() + values().length - 1) % values().length];
    }

    public String translationKey() {
        return "gui.alrinia.energy_mode." + name().toLowerCase();
    }

    public static EnergySideMode byId(int id) {
        // Out-of-range ids such as -1 or 4 fall back to INPUT.
        return id >= 0 && id < values().length ? values()[id] : INPUT;
    }
}
