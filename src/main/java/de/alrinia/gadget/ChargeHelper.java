package de.alrinia.gadget;

import de.alrinia.energy.EnergyUtil;
import de.alrinia.item.PowerBarItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.function.IntUnaryOperator;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.energy.IEnergyStorage;

/**
 * Laedt Energie-Items im Inventar eines Spielers aus einer Quelle.
 *
 * Reihenfolge mit {@code handFirst}:
 * {@code mainhand>offhand>hotbar>armor>inventory}
 * sonst:
 * {@code armor>mainhand>offhand>hotbar+inventory}
 *
 * Die Quelle selbst, PowerBars und Ladegeraete werden nicht geladen.
 */
public final class ChargeHelper {
    private ChargeHelper() {}

    /**
     * Armor is served feet, head, chest, legs.
     */
    private static final EquipmentSlot[] ARMOR = {
            EquipmentSlot.FEET, EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS};

    /** Ladeziele in der Reihenfolge, in der sie bedient werden. */
    public static List<ItemStack> targets(Player player, boolean handFirst) {
        Inventory inv = player.getInventory();
        List<ItemStack> out = new ArrayList<>();
        if (handFirst) {
            out.add(player.getMainHandItem());
            out.add(player.getOffhandItem());
            for (int i = 0; i < 9; i++) out.add(inv.getItem(i));           // hotbar
            for (EquipmentSlot slot : ARMOR) out.add(player.getItemBySlot(slot)); // armor
            for (int i = 9; i < 36; i++) out.add(inv.getItem(i));          // normal inventory
        } else {
            for (EquipmentSlot slot : ARMOR) out.add(player.getItemBySlot(slot)); // armor
            out.add(player.getMainHandItem());
            out.add(player.getOffhandItem());
            // Indices 0 to 8 repeat the hotbar, and the main hand also appears there. The identity
            // set in charge skips those repeats.
            for (int i = 0; i < 36; i++) out.add(inv.getItem(i));          // hotbar, normal inventory
        }
        return out;
    }

    /** Verteilt bis zu {@code min(budget, maxPerTick)} FE und liefert die tatsaechlich verteilte Menge. */
    public static int charge(Player player, ItemStack source, boolean handFirst, int budget, int maxPerTick, IntUnaryOperator extract) {
        if (budget <= 0 || maxPerTick <= 0) return 0;
        // Identity, not equality: two equal but separate stacks are both charged, and the same
        // stack only once.
        Set<ItemStack> seen = Collections.newSetFromMap(new IdentityHashMap<>());
        int used = 0;
        for (ItemStack stack : targets(player, handFirst)) {
            // Stops once the smaller of budget and maxPerTick has been handed out.
            if (used >= budget || used >= maxPerTick) break;
            if (stack.isEmpty() || stack == source || !seen.add(stack)) continue;
            if (stack.getItem() instanceof PowerBarItem) continue;
            if (stack.getItem() instanceof GadgetItem gadget && gadget.isCharger()) continue; // Ladegeraete werden nicht geladen
            IEnergyStorage storage = EnergyUtil.item(stack);
            if (storage == null || !storage.canReceive()) continue;
            // Simulates first to learn how much this item takes of the remaining cap. Example:
            // budget 500, maxPerTick 200, used 150 offers 50.
            int demand = storage.receiveEnergy(Math.min(budget, maxPerTick) - used, true);
            if (demand <= 0) continue;
            int taken = extract.applyAsInt(demand);
            // If the source yields nothing, later targets would get nothing either, so the loop
            // ends.
            if (taken <= 0) break; // Quelle liefert nichts mehr
            storage.receiveEnergy(taken, false);
            used += taken;
        }
        return used;
    }
}
