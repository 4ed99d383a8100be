package de.alrinia.item;

import net.minecraft.world.item.Item;

/**
 * Linse der Quarry, Stufen 1–4 (Kupfer, Eisen, Diamant, Netherite). Die Stufe legt die
 * Mindest-Abbauzeit je Block fest; Verzauberungen der Linse gehen auf das Abbauwerkzeug ueber.
 */
public class LensItem extends Item {

    /** Mindest-Abbauzeit der ersten Stufe in Ticks. */
    private static final int BASE_TICKS = 20;

    private final int level;

    public LensItem(Item.Properties properties, int level) {
        super(properties);
        this.level = level;
    }

    /**
     * The quarry's floor on the break time of one block. It halves per level: 20, 10, 5, 2 ticks
     * for levels 1 to 4, and never drops below 1.
     */
    public int minBreakTicks() {
        return Math.max(1, BASE_TICKS >> Math.max(0, level - 1));
    }
}
