package de.alrinia;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import standin.Actor;

/** Grundlage der Gadget- und Ruestungstests: ein Spieler, der Items in die Hand nimmt, Gadget-Menues fuellt und Bloecke setzt. */
abstract class GadgetPlayer extends JobTestBase {

    static int players;
    Actor alex;

    /** Gibt Alex das Item (falls noch nicht da) und nimmt es in die Hand. */
    void hold(Item item) {
        if (invSlot(item) < 0) alex.give(new ItemStack(item));
        alex.select(invSlot(item));
    }

    int invSlot(Item item) {
        Inventory inventory = alex.player().getInventory();
        for (int i = 0; i < 36; i++) {
            if (inventory.getItem(i).is(item)) return i;
        }
        return -1;
    }

    /** Shift-Rechtsklick mit dem Gadget in der Hand. */
    void open() {
        alex.sneak(true);
        alex.useItem();
        alex.sneak(false);
    }

    /** Gibt Alex den Stack und klickt ihn aus dem Inventar in den Menueplatz; nimmt der ihn nicht, zurueck damit. */
    void insert(ItemStack stack, int menuSlot) {
        alex.give(stack.copy());
        host.tick(1);
        int source = menuSlotOf(stack.getItem());
        ui.clickSlot(source, 0, ContainerInput.PICKUP);
        ui.clickSlot(menuSlot, 0, ContainerInput.PICKUP);
        if (!ui.menu().getCarried().isEmpty()) ui.clickSlot(source, 0, ContainerInput.PICKUP);
    }

    /** Der Menueplatz des ersten Stacks des Items in Alex' Inventar. */
    int menuSlotOf(Item item) {
        return menuSlot(invSlot(item));
    }

    /** Schleichen und Mausrad runter: der naechste Modus. */
    void modeForward() {
        alex.sneak(true);
        ui.scroll(-1);
        alex.sneak(false);
    }

    /** Alex setzt den Block des Items an pos und nimmt wieder, was er vorher hielt. */
    void set(BlockPos pos, Item item) {
        int held = alex.player().getInventory().getSelectedSlot();
        place(alex, pos, item);
        alex.select(held);
    }

    /** Die Energiezeile im Tooltip des gehaltenen Gadgets. */
    String energyLine() {
        return ui.tooltip(alex.localPlayer().getMainHandItem()).get(1);
    }
}
