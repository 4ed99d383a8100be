package de.alrinia.machine;

/** Was eine Maschinenseite tut. */
public enum SideMode {
    /** Items hinein und hinaus. */
    IO(0xFF4CAF50, true, true, true),
    /** Nimmt Items an, gibt keine ab. */
    INPUT(0xFF2196F3, true, false, true),
    /** Gibt Items ab, nimmt keine an. */
    OUTPUT(0xFFFF9800, false, true, true),
    /** Nur Energieaustausch. */
    POWER(0xFFFFEB3B, false, false, true),
    /** Die Seite ist abgeschaltet. */
    NONE(0xFF616161, false, false, false);

    /**
     * ARGB, with the top byte 0xFF fully opaque.
     */
    public final int color;
    public final boolean itemsIn;
    public final boolean itemsOut;
    public final boolean power;

    SideMode(int color, boolean itemsIn, boolean itemsOut, boolean power) {
        this.color = color;
        this.itemsIn = itemsIn;
        this.itemsOut = itemsOut;
        this.power = power;
    }

    /**
     * Cycles in declaration order and wraps around: NONE.next() is IO, IO.previous() is NONE.
     */
    public SideMode next() {
        return values()[(ordinal() + 1) % values().length];
    }

    public SideMode previous() {
        return values()[(ordinal() + values().length - 1) % values().length];
    }

    public String translationKey() {
        return "gui.alrinia.side_mode." + name().toLowerCase();
    }

    /**
     * Ids are declaration positions, so reordering the constants remaps stored ids. Anything out
     * of range falls back to IO.
     */
    public static SideMode byId(int id) {
        return id >= 0 && id < values().length ? values()[id] : IO;
    }
}
