/*
 * Auto-crafter menu where players store encoded patterns and build new ones from a 3x3 grid of
 * phantom inputs. Slots 0 to 21 belong to the machine container, 22 to 30 to a per-menu ghost
 * grid, 31 to a one-slot preview and 32 onward to the player inventory. Clicking a ghost slot
 * stores a one-item copy of the carried stack without taking it, then updatePreview looks up a
 * crafting or smelting recipe on the server and shows its result. The encode button passes mode,
 * copied inputs and preview result to the block entity, present only in the server menu.
 */
package de.alrinia.menu;

import de.alrinia.blockentity.AutoCrafterBlockEntity;
import de.alrinia.item.PatternItem;
import de.alrinia.registry.ModMenus;
import de.alrinia.storage.PatternData;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.item.crafting.SmeltingRecipe;

/**
 * Auto-Crafter-GUI.
 * Slots 0..19: Pattern-Slots (nur beschriebene Patterns).
 * Slot 20: Blank, Slot 21: Encoded Pattern (Ausgabe, nur entnehmbar).
 * Slots 22..30: Ghost-Inputs (Phantom, 3x3). Slot 31: Vorschau.
 */
public class AutoCrafterMenu extends AbstractContainerMenu {

    public static final int PAT_X = 104;
    public static final int PAT_Y = 18;
    public static final int GHOST_X = 8;
    public static final int GHOST_Y = 18;
    public static final int RESULT_X = 70;
    public static final int RESULT_Y = 18;
    public static final int BLANK_X = 70;
    public static final int BLANK_Y = 58;
    public static final int ENCODED_X = 70;
    public static final int ENCODED_Y = 84;
    public static final int MODE_X = 68;
    public static final int MODE_Y = 37;
    public static final int ENCODE_X = 8;
    public static final int ENCODE_Y = 76;
    public static final int CLEAR_X = 48;
    public static final int CLEAR_Y = 76;
    public static final int INV_Y = 110;

    /**
     * Menu slot indices, not container indices: the ghost grid starts at 22, the preview is 31 and
     * the player inventory begins at 32.
     */
    public static final int GHOST_START = 22;
    public static final int RESULT_SLOT = 31;
    public static final int PLAYER_START = 32;

    /**
     * Ids that clickMenuButton dispatches on.
     */
    public static final int BUTTON_ENCODE = 0;
    public static final int BUTTON_MODE = 1;
    public static final int BUTTON_CLEAR = 2;

    private final Container container;
    /**
     * Null in the client-side menu; the encode button checks this before doing anything.
     */
    private final AutoCrafterBlockEntity be;
    /**
     * Ghost grid and preview are fields of this menu, so each opened menu starts with them empty.
     */
    private final SimpleContainer ghost = new SimpleContainer(9);
    private final SimpleContainer preview = new SimpleContainer(1);
    /**
     * Entry 0 is the mode (1 selects smelting, anything else crafting); entry 1 mirrors
     * be.hasFurnace().
     */
    private final ContainerData data;

    /** Client-seitiger Konstruktor. */
    public AutoCrafterMenu(int containerId, Inventory inv, FriendlyByteBuf buf) {
        // Client constructor: a 22-slot local container, no block entity and two zeroed data
        // entries that sync overwrites.
        this(containerId, inv, new SimpleContainer(22), null, new SimpleContainerData(2));
    }

    /** Server-seitiger Konstruktor. */
    public AutoCrafterMenu(int containerId, Inventory inv, AutoCrafterBlockEntity be) {
        // The block entity serves as both slot container and be; the data object keeps the mode
        // per menu, starting at 0.
        this(containerId, inv, be, be, new ContainerData() {
            int mode;

            @Override
            public int get(int i) {
                // Index 0 returns the mode; any other index reports be.hasFurnace() as 1 or 0.
                return i == 0 ? mode : (be.hasFurnace() ? 1 : 0);
            }

            @Override
            public void set(int i, int value) {
                // Only the mode is writable; writes to the furnace flag are dropped.
                if (i == 0) {
                    mode = value;
                }
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
    }

    private AutoCrafterMenu(int containerId, Inventory inv, Container container,
            AutoCrafterBlockEntity be, ContainerData data) {
        super(ModMenus.AUTO_CRAFTER.get(), containerId);
        this.container = container;
        this.be = be;
        this.data = data;

        // Pattern-Slots (5x4).
        for (int i = 0; i < 20; i++) {
            // Five columns by four rows. Example: slot 7 is column 2, row 1, so x = 104 + 36 = 140
            // and y = 18 + 18 = 36.
            addSlot(new Slot(container, i, PAT_X + (i % 5) * 18, PAT_Y + (i / 5) * 18) {
                @Override
                public boolean mayPlace(ItemStack stack) {
                    // Only patterns that already carry data (PatternItem.get not null) fit here.
                    return stack.getItem() instanceof PatternItem
                            && PatternItem.get(stack) != null;
                }

                @Override
                public int getMaxStackSize() {
                    return 1;
                }
            });
        }
        addSlot(new Slot(container, 20, BLANK_X, BLANK_Y) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                // The blank input accepts any PatternItem.
                return stack.getItem() instanceof PatternItem;
            }
        });
        addSlot(new Slot(container, 21, ENCODED_X, ENCODED_Y) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                // The encoded result slot is take-only.
                return false;
            }
        });

        // Ghost-Inputs.
        for (int i = 0; i < 9; i++) {
            addSlot(new Slot(ghost, i, GHOST_X + (i % 3) * 18, GHOST_Y + (i / 3) * 18) {
                @Override
                public boolean mayPickup(Player player) {
                    // Ghost slots refuse normal pickup and placement; clicked() handles them
                    // instead.
                    return false;
                }

                @Override
                public boolean mayPlace(ItemStack stack) {
                    return false;
                }
            });
        }
        // Vorschau.
        addSlot(new Slot(preview, 0, RESULT_X, RESULT_Y) {
            @Override
            public boolean mayPickup(Player player) {
                return false;
            }

            @Override
            public boolean mayPlace(ItemStack stack) {
                return false;
            }
        });

        addStandardInventorySlots(inv, 8, INV_Y);
        addDataSlots(data);
    }

    public int mode() {
        return data.get(0);
    }

    public boolean onFurnace() {
        return data.get(1) != 0;
    }

    public boolean hasPreview() {
        return !preview.getItem(0).isEmpty();
    }

    @Override
    public void clicked(int slotId, int button, ContainerInput input, Player player) {
        // Menu ids 22 to 30 map to ghost indices 0 to 8.
        if (slotId >= GHOST_START && slotId < RESULT_SLOT) {
            // Phantom: normaler Klick setzt eine 1er-Kopie, Rechtsklick leert.
            if (input == ContainerInput.PICKUP || input == ContainerInput.QUICK_MOVE) {
                ItemStack carried = getCarried();
                // The carried stack is never reduced, only copied with a count of one; an empty
                // hand or button 1 clears the slot. Other input types leave the slot unchanged.
                ghost.setItem(slotId - GHOST_START,
                        carried.isEmpty() || button == 1 ? ItemStack.EMPTY : carried.copyWithCount(1));
                updatePreview(player);
            }
            return;
        }
        if (slotId == RESULT_SLOT) {
            return; // Vorschau ist nicht greifbar.
        }
        // All other slots use normal click handling.
        super.clicked(slotId, button, input, player);
    }

    private void updatePreview(Player player) {
        // Recipe lookup runs only on the server; the client sees the result through sync of the
        // preview slot.
        if (!(player.level() instanceof ServerLevel level)) {
            return;
        }
        ItemStack result = ItemStack.EMPTY;
        // Smelting mode uses the first non-empty ghost slot as the single input. Example: slots 0
        // to 3 empty and an item in slot 4 makes that item the input.
        if (mode() == 1) {
            ItemStack input = ItemStack.EMPTY;
            for (int i = 0; i < 9 && input.isEmpty(); i++) {
                input = ghost.getItem(i);
            }
            if (!input.isEmpty()) {
                SingleRecipeInput ri = new SingleRecipeInput(input);
                Optional<RecipeHolder<SmeltingRecipe>> recipe = level.recipeAccess()
                        .getRecipeFor(RecipeType.SMELTING, ri, level);
                if (recipe.isPresent()) {
                    result = recipe.get().value().assemble(ri);
                }
            }
        } else {
            // Crafting mode passes all nine slots, empty ones included, as a 3x3 input in row
            // order.
            var grid = new ArrayList<ItemStack>(9);
            for (int i = 0; i < 9; i++) {
                grid.add(ghost.getItem(i));
            }
            CraftingInput ci = CraftingInput.of(3, 3, grid);
            Optional<RecipeHolder<CraftingRecipe>> recipe = level.recipeAccess()
                    .getRecipeFor(RecipeType.CRAFTING, ci, level);
            if (recipe.isPresent()) {
                result = recipe.get().value().assemble(ci);
            }
        }
        // With no input or no matching recipe the preview becomes empty, which makes the encode
        // button refuse.
        preview.setItem(0, result);
    }

    /** Die 9 Rezept-Inputs; im Ofen-Modus ist nur Slot 0 belegt. */
    private List<ItemStack> ghostInputs() {
        // Always nine copied stacks; in smelting mode the input that updatePreview would pick is
        // put at index 0 and the other eight are empty.
        var inputs = new ArrayList<ItemStack>(9);
        if (mode() == 1) {
            ItemStack input = ItemStack.EMPTY;
            for (int i = 0; i < 9 && input.isEmpty(); i++) {
                input = ghost.getItem(i);
            }
            inputs.add(input.copy());
            for (int i = 1; i < 9; i++) {
                inputs.add(ItemStack.EMPTY);
            }
        } else {
            for (int i = 0; i < 9; i++) {
                inputs.add(ghost.getItem(i).copy());
            }
        }
        return inputs;
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        switch (id) {
            case BUTTON_ENCODE -> {
                // Without a block entity the click is accepted but does nothing.
                if (be == null) {
                    return true; // Client: nichts tun.
                }
                ItemStack result = preview.getItem(0);
                // Nothing to encode unless the preview holds a recipe result.
                if (result.isEmpty()) {
                    return false;
                }
                be.encode(new PatternData(mode(), ghostInputs(), result));
                return true;
            }
            case BUTTON_MODE -> {
                // Flips between 0 and 1, then recomputes the preview because the recipe type
                // changes.
                data.set(0, 1 - mode());
                updatePreview(player);
                return true;
            }
            case BUTTON_CLEAR -> {
                // Empties all nine ghost slots, then refreshes the preview to match.
                ghost.clearContent();
                updatePreview(player);
                return true;
            }
            default -> {
                return false;
            }
        }
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack stack = slot.getItem();
        ItemStack copy = stack.copy();

        // Container slots 0 to 21 go to the player slots, filled from the end backwards.
        if (index < GHOST_START) {
            // Maschine -> Inventar (Cursor-Konvention: erst Hotbar).
            if (!moveItemStackTo(stack, PLAYER_START, slots.size(), true)) {
                return ItemStack.EMPTY;
            }
        } else if (index < PLAYER_START) {
            // Ghost / Vorschau: nicht rausschieben.
            return ItemStack.EMPTY;
        } else {
            // Inventar -> Maschine: nur Patterns.
            if (!(stack.getItem() instanceof PatternItem)) {
                return ItemStack.EMPTY;
            }
            // Encoded patterns go to the twenty pattern slots, blank ones to slot 20; slot 21 is
            // never a target.
            boolean ok = PatternItem.get(stack) != null
                    ? moveItemStackTo(stack, 0, 20, false)
                    : moveItemStackTo(stack, 20, 21, false);
            if (!ok) {
                return ItemStack.EMPTY;
            }
        }

        // Clear an emptied source slot, otherwise mark the remainder changed.
        if (stack.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        return copy;
    }

    @Override
    public boolean stillValid(Player player) {
        // Validity comes from the container; in the client menu that is the local SimpleContainer.
        return container.stillValid(player);
    }
}
