package de.alrinia.machine;

import net.minecraft.world.item.ItemStack;

/** Ein abgeschlossenes Maschinenrezept: Ergebnis, Dauer und Anzahl verbrauchter Zusatz-Items. */
public record MachineRecipe(ItemStack output, int time, int additive) {
    /**
     * For recipes that need no additive: zero additive items are used.
     */
    public MachineRecipe(ItemStack output, int time) {
        this(output, time, 0);
    }
}
