/*
 * Abstract base for tools that keep their slot contents in the stack's container data component,
 * read as a list of slotCount() plus storageSlots() entries and written back whole. The first
 * powerSlots() entries hold power bars, the rest up to slotCount() hold upgrades, and any further
 * entries are storage. Energy figures are sums over the bars, and every change goes through
 * transfer, which reads the list, moves energy bar by bar and writes it back. The energy
 * capability exposes only receiving, shift-use opens GadgetMenu on the server, and the mode lives
 * in its own data component.
 */
package de.alrinia.gadget;

import de.alrinia.energy.EnergyItem;
import de.alrinia.energy.EnergyUtil;
import de.alrinia.item.GadgetUpgradeItem;
import de.alrinia.item.PowerBarItem;
import de.alrinia.menu.GadgetMenu;
import de.alrinia.registry.ModDataComponents;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.IEnergyStorage;

/**
 * Basis aller Werkzeuge mit Slots fuer Energieleisten, Aufstecker und
 * optionalen Speicher. Shift+Rechtsklick oeffnet die GUI; die Energie liegt
 * in den eingesetzten Leisten und wird ueber die Energie-Capability
 * angeboten (nur Aufnahme).
 */
public abstract class GadgetItem extends Item implements EnergyItem {

    protected GadgetItem(Properties properties) {
        super(properties);
    }

    /** Anzahl der Energie- und Aufsteckerslots (ohne Speicherslots). */
    public abstract int slotCount();

    /** Anzahl der Slots fuer Energieleisten. */
    public int powerSlots() {
        // By default slots 0 and 1 take power bars, so upgrade slots start at index 2 unless a
        // subclass overrides this.
        return 2;
    }

    /** Welchen Aufsteckertyp Slot {@code i} annimmt. */
    public abstract GadgetUpgradeItem.Kind upgradeFor(int i);

    /** Anzahl zusaetzlicher Speicherslots. */
    public int storageSlots() {
        return 0;
    }

    /** Ob das Werkzeug als Ladegeraet dient. */
    public boolean isCharger() {
        return false;
    }

    /** Anzahl der waehlbaren Modi (Standard: einer). */
    public int modeCount() {
        return 1;
    }

    /** Uebersetzungsschluessel eines Modus fuer HUD und Tooltip. */
    public String modeKey(int mode) {
        // An empty key is the default; the tooltip shows mode lines only when modeCount() is above
        // one, but cycleMode uses this key for every mode.
        return "";
    }

    public NonNullList<ItemStack> contents(ItemStack stack) {
        // Every slot starts as EMPTY, so a stack without the component yields an all-empty list of
        // the full size. For example, slotCount() 4 and storageSlots() 2 give six entries.
        NonNullList<ItemStack> list =
                NonNullList.withSize(slotCount() + storageSlots(), ItemStack.EMPTY);
        stack.getOrDefault(DataComponents.CONTAINER, ItemContainerContents.EMPTY).copyInto(list);
        return list;
    }

    public void setContents(ItemStack stack, NonNullList<ItemStack> list) {
        // Replaces the whole component, so callers should pass the complete list obtained from
        // contents() or slots they left out are lost.
        stack.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(list));
    }

    /**
     * Energieleisten in die ersten Slots, passende Aufstecker in die uebrigen
     * Werkzeugslots; Speicherslots nehmen alles ausser Werkzeugen mit eigenem Speicher.
     */
    public boolean isValidFor(int index, ItemStack stack) {
        // Indices from slotCount() on are storage: any item allowed inside container items fits,
        // except a gadget that has storage slots of its own. A gadget with storageSlots() 0 may
        // still be stored.
        if (index >= slotCount()) {
            return (!(stack.getItem() instanceof GadgetItem gadget)
                            || gadget.storageSlots() <= 0)
                    && stack.getItem().canFitInsideContainerItems();
        }
        if (index < powerSlots()) {
            return stack.getItem() instanceof PowerBarItem;
        }
        // Remaining tool slots accept only an upgrade whose kind equals the kind upgradeFor()
        // assigns to that index.
        return stack.getItem() instanceof GadgetUpgradeItem upgrade
                && upgrade.getKind() == upgradeFor(index);
    }

    /** Traegt das Werkzeug einen bestimmten Aufstecker. */
    public boolean hasUpgrade(ItemStack stack, GadgetUpgradeItem.Kind kind) {
        NonNullList<ItemStack> items = contents(stack);
        // Only the upgrade slots are scanned; an upgrade lying in a storage slot does not count.
        for (int i = powerSlots(); i < slotCount(); i++) {
            if (items.get(i).getItem() instanceof GadgetUpgradeItem upgrade
                    && upgrade.getKind() == kind) {
                return true;
            }
        }
        return false;
    }

    /** Hoechste Stufe eines Aufsteckers (0 = nicht eingesetzt). */
    public int upgradeLevel(ItemStack stack, GadgetUpgradeItem.Kind kind) {
        NonNullList<ItemStack> items = contents(stack);
        int level = 0;
        for (int i = powerSlots(); i < slotCount(); i++) {
            if (items.get(i).getItem() instanceof GadgetUpgradeItem upgrade
                    && upgrade.getKind() == kind) {
                // The maximum is kept, not the sum: upgrades of level 1 and 3 of the same kind
                // give 3.
                level = Math.max(level, upgrade.getLevel());
            }
        }
        return level;
    }

    public int getEnergy(ItemStack stack) {
        // Summing in a long and clamping to Integer.MAX_VALUE keeps bar totals from overflowing
        // int.
        long sum = 0;
        NonNullList<ItemStack> items = contents(stack);
        for (int i = 0; i < powerSlots(); i++) {
            if (items.get(i).getItem() instanceof PowerBarItem bar) {
                sum += bar.getEnergy(items.get(i));
            }
        }
        return (int) Math.min(Integer.MAX_VALUE, sum);
    }

    public int getCapacity(ItemStack stack) {
        long sum = 0;
        NonNullList<ItemStack> items = contents(stack);
        for (int i = 0; i < powerSlots(); i++) {
            if (items.get(i).getItem() instanceof PowerBarItem bar) {
                sum += bar.getCapacity();
            }
        }
        return (int) Math.min(Integer.MAX_VALUE, sum);
    }

    public boolean consume(ItemStack stack, int amount) {
        if (amount <= 0) return true;
        // This precheck stops a request the bars cannot cover from draining them partway. Without
        // it, transfer would remove what it could and the method would still return false.
        if (getEnergy(stack) < amount) return false;
        return transfer(stack, amount, false) >= amount;
    }

    public int extract(ItemStack stack, int maxAmount) {
        // A non-positive request returns 0 without reading or rewriting the stack.
        return maxAmount <= 0 ? 0 : transfer(stack, maxAmount, false);
    }

    public int receive(ItemStack stack, int maxAmount) {
        // The request is cut to the free room. For example, capacity 1000, energy 900 and
        // maxAmount 500 give space 100, so only 100 is passed to transfer.
        int space = Math.min(maxAmount, getCapacity(stack) - getEnergy(stack));
        return space <= 0 ? 0 : transfer(stack, space, true);
    }

    /** Verteilt die Menge der Reihe nach auf die Leisten und schreibt das Ergebnis zurueck. */
    private int transfer(ItemStack stack, int amount, boolean receive) {
        NonNullList<ItemStack> items = contents(stack);
        int done = 0;
        // Bars are served in slot order and the loop stops once the amount is reached. For
        // example, draining 300 when bar 0 holds 200 takes 200 from bar 0 and 100 from bar 1.
        for (int i = 0; i < powerSlots() && done < amount; i++) {
            ItemStack cell = items.get(i);
            if (cell.getItem() instanceof PowerBarItem bar) {
                IEnergyStorage cellStorage = bar.storage(cell, Integer.MAX_VALUE);
                done += receive
                        ? cellStorage.receiveEnergy(amount - done, false)
                        : cellStorage.extractEnergy(amount - done, false);
            }
        }
        // The list is written back only when energy actually moved, so a call that changes nothing
        // leaves the component as it was.
        if (done > 0) setContents(stack, items);
        return done;
    }

    /** Gewaehlter Modus, auf den gueltigen Bereich begrenzt. */
    public int getMode(ItemStack stack) {
        // The stored mode is clamped to 0..modeCount()-1, and Math.max keeps that range valid even
        // if modeCount() is below one. A stored 5 with three modes reads as 2.
        return Mth.clamp(
                stack.getOrDefault(ModDataComponents.MODE.get(), 0), 0, Math.max(0, modeCount() - 1));
    }

    /** Schaltet den Modus weiter und meldet ihn am HUD. */
    public void cycleMode(ItemStack stack, Player player, int direction) {
        // floorMod wraps in both directions: with three modes, mode 0 and direction -1 give 2.
        int next = Math.floorMod(getMode(stack) + direction, modeCount());
        stack.set(ModDataComponents.MODE.get(), next);
        player.sendOverlayMessage(Component.translatable(
                        "message.alrinia.mode", Component.translatable(modeKey(next)))
                .withStyle(ChatFormatting.AQUA));
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        if (player.isShiftKeyDown()) {
            // SUCCESS is returned on client and server alike, while openMenu acts only for a
            // ServerPlayer.
            openMenu(player, hand);
            return InteractionResult.SUCCESS;
        }
        return super.use(level, player, hand);
    }

    protected void openMenu(Player player, InteractionHand hand) {
        if (player instanceof ServerPlayer serverPlayer) {
            ItemStack held = player.getItemInHand(hand);
            // The boolean written to the buffer tells the client side which hand holds the gadget,
            // matching the hand given to GadgetMenu here.
            serverPlayer.openMenu(new SimpleMenuProvider(
                            (id, inventory, p) -> new GadgetMenu(id, inventory, hand),
                            held.getHoverName()),
                    buf -> buf.writeBoolean(hand == InteractionHand.MAIN_HAND));
        }
    }

    // ---- Energie-Leiste ----

    @Override
    public boolean isBarVisible(ItemStack stack) {
        return getCapacity(stack) > 0;
    }

    @Override
    public int getBarWidth(ItemStack stack) {
        int capacity = getCapacity(stack);
        // 13 is the full width of the item bar. For example, energy 500 of capacity 1000 gives
        // Math.round(6.5F), which is 7.
        return capacity <= 0 ? 0 : Math.round(13.0F * getEnergy(stack) / capacity);
    }

    @Override
    public int getBarColor(ItemStack stack) {
        int capacity = getCapacity(stack);
        float ratio = capacity <= 0 ? 0F : (float) getEnergy(stack) / capacity;
        // The hue runs from 0 (red) when empty to 0.33 (green) when full, at fixed saturation and
        // brightness.
        return Mth.hsvToRgb(0.33f * ratio, 0.85f, 1.0f);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context,
            TooltipDisplay display, Consumer<Component> out, TooltipFlag flag) {
        // Without bars the tooltip shows a red hint instead of an energy line.
        if (getCapacity(stack) == 0) {
            out.accept(Component.translatable("tooltip.alrinia.gadget.no_bars")
                    .withStyle(ChatFormatting.RED));
        } else {
            out.accept(EnergyUtil.tooltip(getEnergy(stack), getCapacity(stack))
                    .withStyle(ChatFormatting.GREEN));
        }
        if (modeCount() > 1) {
            out.accept(Component.translatable("tooltip.alrinia.gadget.mode",
                            Component.translatable(modeKey(getMode(stack))))
                    .withStyle(ChatFormatting.AQUA));
            out.accept(Component.translatable("tooltip.alrinia.gadget.mode_hint")
                    .withStyle(ChatFormatting.DARK_GRAY));
        }
        out.accept(Component.translatable("tooltip.alrinia.gadget.gui_hint")
                .withStyle(ChatFormatting.DARK_GRAY));
    }

    public ICapabilityProvider getCapabilityProvider(ItemStack stack) {
        // The storage is built lazily and bound to this stack; every capability other than ENERGY
        // gets an empty optional.
        LazyOptional<IEnergyStorage> cap = LazyOptional.of(() -> energyStorage(stack));
        return new ICapabilityProvider() {
            @Override
            public <T> LazyOptional<T> getCapability(Capability<T> capability, Direction side) {
                return capability == ForgeCapabilities.ENERGY ? cap.cast() : LazyOptional.empty();
            }
        };
    }

    @Override
    public IEnergyStorage energyStorage(ItemStack stack) {
        return new IEnergyStorage() {
            @Override
            public int receiveEnergy(int maxReceive, boolean simulate) {
                // A simulated call only reports the free room and leaves the stack unchanged; a
                // real call moves that much into the bars through transfer.
                int space = Math.min(getCapacity(stack) - getEnergy(stack), maxReceive);
                return simulate ? space : transfer(stack, space, true);
            }

            @Override
            public int extractEnergy(int maxExtract, boolean simulate) {
                // Extraction is always refused here, so energy leaves the gadget only through
                // consume or extract.
                return 0;
            }

            @Override
            public int getEnergyStored() {
                return getEnergy(stack);
            }

            @Override
            public int getMaxEnergyStored() {
                return getCapacity(stack);
            }

            @Override
            public boolean canExtract() {
                return false;
            }

            @Override
            public boolean canReceive() {
                // Receiving is offered only while at least one bar is inserted, since capacity is
                // otherwise 0.
                return getCapacity(stack) > 0;
            }
        };
    }
}
