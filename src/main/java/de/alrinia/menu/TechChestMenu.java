/*
 * Builds the tech chest menu: 108 storage slots shown 54 per page, four upgrade slots at container
 * indices 108 to 111, then the player inventory from menu slot 112. The number of usable storage
 * slots and the stack multiplier are recomputed on every call from the current upgrade stacks
 * through static helpers on TechChestBlockEntity. The page field, changed by buttons or
 * setPageClient, decides which storage slots are active. moveItemStackTo is overridden so
 * shift-click and deposit use the enlarged slot limits, and sort merges and reorders the active
 * range. Opening calls startOpen on the container, and closing calls stopOpen.
 */
package de.alrinia.menu;

import de.alrinia.blockentity.TechChestBlockEntity;
import de.alrinia.item.ChestUpgradeItem;
import de.alrinia.registry.ModMenus;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Hightech-Kiste: Rasteransicht mit Seiten (54 Slots je Seite, bis zu 108 Lagerslots) und
 * 4 Upgrade-Slots rechts, die die Zahl aktiver Slots und den Stapel-Multiplikator bestimmen.
 */
public class TechChestMenu extends AbstractContainerMenu {
    /**
     * Six rows of nine make one page of 54 slots.
     */
    public static final int ROWS = 6, PER_PAGE = 54;
    public static final int UPG_X = 178, UPG_Y = 18, INV_Y = 140;

    public static final int BUTTON_PREV = 0, BUTTON_NEXT = 1, BUTTON_SORT = 2, BUTTON_DEPOSIT = 3;

    private final Container container;
    /**
     * A plain field that is not synced through data slots; each side keeps its own value.
     */
    private int page = 0;

    public TechChestMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        // Client container of 112 slots whose 4096 limit lets it hold the enlarged counts it
        // receives.
        this(id, inv, new SimpleContainer(112) {
            @Override
            public int getMaxStackSize() { return 4096; }
            @Override
            public int getMaxStackSize(ItemStack stack) { return 4096; }
        });
    }

    public TechChestMenu(int id, Inventory inv, Container container) {
        super(ModMenus.TECH_CHEST.get(), id);
        this.container = container;

        for (int slot = 0; slot < 108; slot++) {
            int local = slot % PER_PAGE;
            // Both pages share the same screen grid; slot 60 has local 6 and sits at x 116, y 18,
            // the same spot as slot 6.
            addSlot(new Slot(container, slot, 8 + (local % 9) * 18, 18 + (local / 9) * 18) {
                @Override
                public boolean isActive() {
                    // With 80 active slots on page 1, slot 60 is shown (60 / 54 = 1, 60 < 80) and
                    // slot 90 is hidden.
                    return index / PER_PAGE == page && index < active();
                }

                @Override
                public boolean mayPlace(ItemStack stack) {
                    // Items can be placed only into active slots, even if the slot is on the
                    // visible page.
                    return index < active();
                }

                @Override
                public int getMaxStackSize() {
                    // Base 64 scaled by the upgrades, so a multiplier of 4 gives 256.
                    return 64 * mult();
                }

                @Override
                public int getMaxStackSize(ItemStack stack) {
                    return TechChestBlockEntity.limitFor(stack, mult());
                }

                /** Entnimmt hoechstens einen normalen Stapel des Items. */
                @Override
                public ItemStack remove(int amount) {
                    // Taking from a slot of 200 cobblestone yields at most 64, and the rest stays.
                    return super.remove(Math.min(amount, getItem().getMaxStackSize()));
                }
            });
        }

        for (int i = 0; i < 4; i++) {
            addSlot(new Slot(container, 108 + i, UPG_X, UPG_Y + i * 20) {
                @Override
                public boolean mayPlace(ItemStack stack) {
                    return stack.getItem() instanceof ChestUpgradeItem;
                }

                @Override
                public int getMaxStackSize() {
                    return 1;
                }

                @Override
                public boolean mayPickup(Player player) {
                    // Pickup is blocked when removing this upgrade would leave contents that no
                    // longer fit.
                    return TechChestMenu.this.canRemoveUpgrade(index);
                }
            });
        }

        addStandardInventorySlots(inv, 8, INV_Y);
        // Paired with stopOpen in removed.
        container.startOpen(inv.player);
    }

    /**
     * A fresh list on each call, so canRemoveUpgrade can blank an entry without touching the
     * container.
     */
    private List<ItemStack> upgrades() {
        List<ItemStack> list = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            list.add(container.getItem(108 + i));
        }
        return list;
    }

    public int active() {
        return TechChestBlockEntity.activeSlots(upgrades());
    }

    public int mult() {
        return TechChestBlockEntity.multiplier(upgrades());
    }

    public int page() {
        return page;
    }

    public int pages() {
        // Rounds up, so 60 active slots give 2 pages and 54 give 1.
        return (active() + PER_PAGE - 1) / PER_PAGE;
    }

    /** Darf Upgrade {@code index} entfernt werden? Nur wenn der Inhalt mit der Reduzierung passt. */
    private boolean canRemoveUpgrade(int index) {
        List<ItemStack> upgrades = upgrades();
        // Simulates the upgrades without this one, then checks every stored stack against the
        // reduced count and limit; any item at or beyond the new active count, or above its new
        // limit, blocks removal.
        upgrades.set(index - 108, ItemStack.EMPTY);
        int active = TechChestBlockEntity.activeSlots(upgrades);
        int mult = TechChestBlockEntity.multiplier(upgrades);
        for (int slot = 0; slot < 108; slot++) {
            ItemStack stack = container.getItem(slot);
            if (stack.isEmpty()) continue;
            if (slot >= active || stack.getCount() > TechChestBlockEntity.limitFor(stack, mult)) return false;
        }
        return true;
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        // Previous page stops at 0 and next page stops at the last page.
        if (id == BUTTON_PREV) page = Math.max(0, page - 1);
        else if (id == BUTTON_NEXT) page = Math.min(pages() - 1, page + 1);
        else if (id == BUTTON_SORT) sort();
        else if (id == BUTTON_DEPOSIT) deposit();
        else return false;
        return true;
    }

    /** Client-seitiger Seitenwechsel fuer die Anzeige. */
    public void setPageClient(int newPage) {
        // Clamps the requested page into 0 to pages() - 1.
        page = Math.max(0, Math.min(pages() - 1, newPage));
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot src = slots.get(index);
        if (!src.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = src.getItem();
        ItemStack returned = stack.copy();
        int upgBase = 108;
        int upgEnd = upgBase + 4;

        // Indices below 112 are chest or upgrade slots.
        if (index < upgEnd) {
            if (index >= upgBase && !canRemoveUpgrade(index)) return ItemStack.EMPTY;
            // Truhe/Upgrade → Inventar: hoechstens ein normaler Stapel, der Rest bleibt im Slot.
            ItemStack partial = stack.copyWithCount(Math.min(stack.getCount(), stack.getMaxStackSize()));
            int moved = partial.getCount();
            if (!moveItemStackTo(partial, upgEnd, slots.size(), true)) return ItemStack.EMPTY;
            stack.shrink(moved - partial.getCount());
            if (stack.isEmpty()) src.setByPlayer(ItemStack.EMPTY);
            else src.setChanged();
            // Returning EMPTY ends the shift-click here, so one click moves at most one normal
            // stack.
            return ItemStack.EMPTY;
        } else {
            // Inventar → Upgrade (wenn passend), sonst in die Truhe
            if (stack.getItem() instanceof ChestUpgradeItem
                    && moveItemStackTo(stack, upgBase, upgEnd, false)) {
                // angenommen
            } else if (!moveItemStackTo(stack, 0, active(), false)) {
                return ItemStack.EMPTY;
            }
        }
        if (stack.isEmpty()) src.setByPlayer(ItemStack.EMPTY);
        else src.setChanged();
        return returned;
    }

    /** Fasst aktive Stapel zusammen und sortiert nach Name, ID und Menge. */
    private void sort() {
        // Collects copies of the active slots, merging each into earlier equal stacks up to
        // limitFor, so 100 and 50 of one item with a limit of 256 become one stack of 150.
        int active = active();
        int mult = mult();
        List<ItemStack> items = new ArrayList<>();
        for (int i = 0; i < active; i++) {
            ItemStack stack = container.getItem(i);
            if (stack.isEmpty()) continue;
            ItemStack copy = stack.copy();
            for (ItemStack merged : items) {
                if (copy.isEmpty()) break;
                if (ItemStack.isSameItemSameComponents(merged, copy)) {
                    int space = TechChestBlockEntity.limitFor(merged, mult) - merged.getCount();
                    int move = Math.min(copy.getCount(), space);
                    if (move > 0) {
                        merged.grow(move);
                        copy.shrink(move);
                    }
                }
            }
            if (!copy.isEmpty()) items.add(copy);
        }
        // Sorted by display name, then registry id, then larger count first by negating the count.
        items.sort(Comparator.comparing((ItemStack stack) -> stack.getHoverName().getString())
                .thenComparing(stack -> BuiltInRegistries.ITEM.getKey(stack.getItem()).toString())
                .thenComparing(stack -> -stack.getCount()));
        // Sorted stacks fill the active range from slot 0, and the leftover active slots are
        // cleared; slots past the active count are left untouched.
        for (int i = 0; i < active; i++) {
            container.setItem(i, i < items.size() ? items.get(i) : ItemStack.EMPTY);
        }
        container.setChanged();
    }

    /** Schuettet den Spielerinhalt (ohne Hotbar und Upgrades) in die Truhe. */
    private void deposit() {
        // Menu index 112 is the first of the 27 main inventory slots; the hotbar after them is not
        // touched.
        int invStart = 112;
        for (int index = invStart; index < invStart + 27; index++) {
            Slot src = slots.get(index);
            if (!src.hasItem()) continue;
            ItemStack stack = src.getItem();
            // Upgrade items stay in the inventory.
            if (stack.getItem() instanceof ChestUpgradeItem) continue;
            moveItemStackTo(stack, 0, active(), false);
            if (stack.isEmpty()) src.setByPlayer(ItemStack.EMPTY);
            else src.setChanged();
        }
    }

    /** Verschieben mit den Stapelgrenzen der Zielslots statt der normalen Item-Grenze. */
    @Override
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        // First pass tops up matching stacks up to each slot's own limit; for example, 200 items
        // meeting a stack of 100 with a limit of 256 add 156, and the 44 left go on to the second
        // pass.
        if (stack.isStackable()) {
            for (int i = 0; i < end - start && !stack.isEmpty(); i++) {
                Slot slot = slots.get(reverse ? end - 1 - i : start + i);
                ItemStack existing = slot.getItem();
                if (existing.isEmpty() || !ItemStack.isSameItemSameComponents(stack, existing)
                        || !slot.mayPlace(stack)) continue;
                int limit = slot.getMaxStackSize(stack);
                int move = Math.min(stack.getCount(), limit - existing.getCount());
                if (move <= 0) continue;
                existing.grow(move);
                stack.shrink(move);
                slot.setChanged();
                moved = true;
            }
        }
        // Second pass splits the remainder into empty slots that accept it, each split capped by
        // that slot's limit.
        for (int i = 0; i < end - start && !stack.isEmpty(); i++) {
            Slot slot = slots.get(reverse ? end - 1 - i : start + i);
            if (slot.hasItem() || !slot.mayPlace(stack)) continue;
            slot.setByPlayer(stack.split(Math.min(stack.getCount(), slot.getMaxStackSize(stack))));
            slot.setChanged();
            moved = true;
        }
        return moved;
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        container.stopOpen(player);
    }

    @Override
    public boolean stillValid(Player player) {
        return container.stillValid(player);
    }
}
