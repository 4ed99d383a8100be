/*
 * Configures jet boots as a five-slot gadget and declares energy costs for flight, thrust, feather
 * and running.
 */
package de.alrinia.item;

import de.alrinia.gadget.GadgetItem;

import net.minecraft.world.item.Item;

public class JetBootsItem extends GadgetItem {

    public static final int ENERGY_PER_TICK = 40;
    public static final int ENERGY_PER_TICK_THRUST = 60;
    public static final int FEATHER_COST = 300;
    public static final int RUN_COST_PER_SECOND = 100;

    public JetBootsItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public int slotCount() { return 5; }

    @Override
    public GadgetUpgradeItem.Kind upgradeFor(int slot) {
        // Slots 2 and 3 take THRUST and FEATHER; every other index maps to RUN.
        return switch (slot) {
            case 2 -> GadgetUpgradeItem.Kind.THRUST;
            case 3 -> GadgetUpgradeItem.Kind.FEATHER;
            default -> GadgetUpgradeItem.Kind.RUN;
        };
    }
}
