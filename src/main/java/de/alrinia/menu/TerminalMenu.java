/*
 * Server-side menu that ties a 3x3 crafting grid and the player's inventory to a storage network,
 * which is re-scanned from the terminal's block position each time it is used. Client clicks
 * arrive in handleAction as numbered commands that move items between the cursor, the network, the
 * inventory and the grid, or queue crafts on a computer or research bench. broadcastChanges runs a
 * throttled snapshot of the network contents and sends a packet only when a hash of it changes.
 * Setting lastHash and syncTimer forces the next snapshot to be sent. On the client, setClientData
 * stores the latest list and bumps a version counter.
 */
package de.alrinia.menu;

import de.alrinia.block.TerminalBlock;
import de.alrinia.blockentity.ComputerBlockEntity;
import de.alrinia.blockentity.ResearchBenchBlockEntity;
import de.alrinia.network.AlriNiaNetwork;
import de.alrinia.registry.ModMenus;
import de.alrinia.storage.StorageNetwork;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ResultContainer;
import net.minecraft.world.inventory.ResultSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraftforge.items.ItemHandlerHelper;

/**
 * The Storage Terminal's screen model. The storage itself lives in the network around
 * the block ({@link StorageNetwork}); the menu exposes it as a list that is pushed to
 * the client on a throttle and turned into cursor-carry operations by the terminal
 * actions. The nine crafting cells and the result slot are real slots, refilled from
 * the network after every craft so common recipes can be repeated without touching
 * the item list.
 */
public class TerminalMenu extends AbstractContainerMenu {

    // --- Layout ----------------------------------------------------------------------
    public static final int GRID_X = 8;
    public static final int GRID_Y = 18;
    public static final int COLS = 9;
    public static final int ROWS = 5;
    public static final int CRAFT_X = 44;
    public static final int CRAFT_Y = 116;
    public static final int RESULT_X = 138;
    public static final int RESULT_Y = 134;
    public static final int INV_Y = 176;

    // --- Terminal action codes -------------------------------------------------------
    public static final int ACTION_TAKE = 0;
    /**
     * Command values passed to handleAction. Any other value hits the default branch and does
     * nothing, not even a sync.
     */
    public static final int ACTION_TAKE_HALF = 1;
    public static final int ACTION_TAKE_TO_INV = 2;
    public static final int ACTION_INSERT = 3;
    public static final int ACTION_INSERT_ONE = 4;
    public static final int ACTION_CLEAR_GRID = 5;
    public static final int ACTION_CRAFT_1 = 6;
    public static final int ACTION_CRAFT_16 = 7;
    public static final int ACTION_CRAFT_64 = 8;

    /**
     * Number of broadcastChanges calls between network snapshots.
     */
    private static final int SYNC_INTERVAL = 20;
    private static final int PLAYER_START = 10; // result slot + 9 grid cells come first

    private final Player player;
    private final Level level;
    private final BlockPos pos;
    private final TransientCraftingContainer craftSlots = new TransientCraftingContainer(this, 3, 3);
    private final ResultContainer resultSlots = new ResultContainer();

    /**
     * Starts at SYNC_INTERVAL, so the first broadcastChanges call raises it to 21, which passes
     * the check of at least 20 and sends the list at once.
     */
    private int syncTimer = SYNC_INTERVAL;
    /**
     * Sentinel that forces the next snapshot to be sent. Every state-changing path resets it to
     * this value.
     */
    private long lastHash = Long.MIN_VALUE;
    private List<StorageNetwork.Entry> clientEntries = new ArrayList<>();
    /**
     * Stays -1 on the client until the first sync packet arrives.
     */
    private int clientStatus = -1;
    private int clientVersion;

    /** Set for handheld access; null for a block-mounted terminal. */
    private final Remote remote;

    /**
     * Client-side constructor. It reads the block position that the opener wrote into the buffer.
     */
    public TerminalMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        this(id, inv, buf.readBlockPos());
    }

    /** Terminal without remote access, in the player's own level. */
    public TerminalMenu(int id, Inventory inv, BlockPos pos) {
        this(id, inv, pos, inv.player.level(), null);
    }

    /**
     * Slots are added in this order: result at index 0, grid cells at 1 to 9, then the player
     * inventory from index 10. quickMoveStack and PLAYER_START depend on that order.
     */
    public TerminalMenu(int id, Inventory inv, BlockPos pos, Level level, Remote remote) {
        super(ModMenus.CRAFTING_TERMINAL.get(), id);
        this.player = inv.player;
        this.level = level;
        this.pos = pos;
        this.remote = remote;
        addSlot(new ResultSlot(player, craftSlots, resultSlots, 0, RESULT_X, RESULT_Y) {
            @Override
            public void onTake(Player player, ItemStack stack) {
                // The grid is copied before super.onTake consumes the ingredients, so refillGrid
                // can tell which cells emptied and what they held.
                ItemStack[] before = new ItemStack[9];
                for (int i = 0; i < 9; i++) {
                    before[i] = craftSlots.getItem(i).copy();
                }
                super.onTake(player, stack);
                // Refill is server-only, because it extracts from real storage.
                if (!player.level().isClientSide()) {
                    refillGrid(before);
                }
            }
        });
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                // Cell index is col + row * 3, at 18-pixel spacing. For example, row 1, col 2 is
                // container index 5 at (80, 134).
                addSlot(new Slot(craftSlots, col + row * 3, CRAFT_X + col * 18, CRAFT_Y + row * 18));
            }
        }
        addStandardInventorySlots(inv, 8, INV_Y);
    }

    public BlockPos getPos() {
        return pos;
    }

    /** The network this screen is attached to — re-scanned on demand. */
    private StorageNetwork network() {
        // The network is not cached, so each action and sync sees its current shape.
        return StorageNetwork.scan(level, pos);
    }

    @Override
    public void slotsChanged(Container container) {
        // The result is recomputed only on the server when the grid itself changes. The client
        // receives the result slot through normal slot sync.
        if (container == craftSlots && level instanceof ServerLevel serverLevel) {
            updateResult(serverLevel);
        }
        super.slotsChanged(container);
    }

    private void updateResult(ServerLevel serverLevel) {
        // Takes the crafting recipe the server finds for the grid and records it as used for the
        // result slot. If no recipe matches, the result is cleared to empty.
        CraftingInput input = craftSlots.asCraftInput();
        ItemStack result = ItemStack.EMPTY;
        Optional<RecipeHolder<CraftingRecipe>> recipe =
                serverLevel.recipeAccess().getRecipeFor(RecipeType.CRAFTING, input, serverLevel);
        if (recipe.isPresent()) {
            resultSlots.setRecipeUsed(recipe.get());
            result = recipe.get().value().assemble(input);
        }
        resultSlots.setItem(0, result);
    }

    /**
     * After the grid is emptied by a craft, pull one matching item per emptied cell from
     * the network.
     */
    private void refillGrid(ItemStack[] before) {
        StorageNetwork network = network();
        // With the network offline, emptied cells simply stay empty.
        if (!network.online()) {
            return;
        }
        boolean changed = false;
        for (int i = 0; i < 9; i++) {
            // Skips cells that were empty before the craft, and cells that still hold something,
            // such as a partly used stack or a leftover item. Only a cell that went from filled to
            // empty is refilled.
            if (before[i].isEmpty() || !craftSlots.getItem(i).isEmpty()) {
                continue;
            }
            // Pulls exactly one item matching the cell's previous stack. For example, a cell that
            // held 1 plank gets 1 plank if the network has one.
            ItemStack got = network.extract(before[i], 1, false);
            if (!got.isEmpty()) {
                craftSlots.setItem(i, got);
                changed = true;
            }
        }
        if (changed) {
            // Re-running slotsChanged recomputes the result, so the same recipe is ready again
            // right away.
            slotsChanged(craftSlots);
            lastHash = Long.MIN_VALUE; // storage changed — force a re-sync
        }
    }

    // --- Actions (server-side) -------------------------------------------------------

    /** Server-side entry point for terminal actions. */
    public void handleAction(ServerPlayer sp, ItemStack proto, int command) {
        StorageNetwork network = network();
        // Every action is ignored while the network is offline.
        if (!network.online()) {
            return;
        }
        ItemStack carried = getCarried();
        switch (command) {
            case ACTION_TAKE, ACTION_TAKE_HALF -> {
                if (!carried.isEmpty() || proto.isEmpty()) {
                    return;
                }
                // A full stack is wanted. Half rounds up against what is stored: with 5 stored and
                // a max of 64 it takes (5+1)/2 = 3, and with 100 stored it takes (64+1)/2 = 32.
                int want = proto.getMaxStackSize();
                if (command == ACTION_TAKE_HALF) {
                    want = (int) ((Math.min(network.count(proto), want) + 1L) / 2L);
                }
                // Taking only works with an empty cursor. The extract may return fewer than
                // wanted, or nothing.
                setCarried(network.extract(proto, want, false));
            }
            case ACTION_TAKE_TO_INV -> {
                if (proto.isEmpty()) {
                    return;
                }
                ItemStack got = network.extract(proto, proto.getMaxStackSize(), false);
                if (got.isEmpty()) {
                    return;
                }
                // Inventory.add shrinks got by what fits. The overflow goes back to the network,
                // and anything the network refuses is handed to the player.
                sp.getInventory().add(got);
                if (!got.isEmpty()) {
                    ItemStack rem = network.insert(got, false);
                    if (!rem.isEmpty()) {
                        ItemHandlerHelper.giveItemToPlayer(sp, rem);
                    }
                }
            }
            case ACTION_INSERT -> {
                if (!carried.isEmpty()) {
                    // The cursor keeps only what the network could not accept.
                    setCarried(network.insert(carried, false));
                }
            }
            case ACTION_INSERT_ONE -> {
                if (carried.isEmpty()) {
                    return;
                }
                // The cursor loses an item only if the network accepted the single copy whole.
                if (network.insert(carried.copyWithCount(1), false).isEmpty()) {
                    carried.shrink(1);
                }
                setCarried(carried);
            }
            case ACTION_CLEAR_GRID -> {
                for (int i = 0; i < 9; i++) {
                    ItemStack stack = craftSlots.getItem(i);
                    if (stack.isEmpty()) {
                        continue;
                    }
                    // Each cell's stack is offered to the network first, then to the inventory,
                    // then given to the player. The cell is cleared in every case.
                    ItemStack rem = network.insert(stack, false);
                    if (!rem.isEmpty()) {
                        sp.getInventory().add(rem);
                        if (!rem.isEmpty()) {
                            ItemHandlerHelper.giveItemToPlayer(sp, rem);
                        }
                    }
                    craftSlots.setItem(i, ItemStack.EMPTY);
                }
                // Recomputes the result, which is now empty because the grid is empty.
                slotsChanged(craftSlots);
            }
            case ACTION_CRAFT_1, ACTION_CRAFT_16, ACTION_CRAFT_64 -> {
                // Command to item count: 1, 16 or 64.
                int items = command == ACTION_CRAFT_1 ? 1 : command == ACTION_CRAFT_16 ? 16 : 64;
                // A live pattern is checked before the research-bench fallback: a terminal
                // with both a bench and a pattern uses the pattern.
                StorageNetwork.PatternRef pattern = network.findPattern(proto);
                ComputerBlockEntity computer = network.computer();
                if (pattern == null) {
                    // No live pattern: a discovered recipe can still be replicated by the bench.
                    ResearchBenchBlockEntity bench = network.findBench(proto);
                    if (bench != null) {
                        boolean placed = bench.order(proto.getItem(), items);
                        sp.sendOverlayMessage(Component
                                .translatable(placed ? "message.alrinia.craft.replicate" : "message.alrinia.craft.full",
                                        items, proto.getHoverName())
                                .withStyle(placed ? ChatFormatting.LIGHT_PURPLE : ChatFormatting.RED));
                        // The bench branch returns early, so it forces a re-sync through lastHash
                        // only, without the immediate broadcast at the end.
                        lastHash = Long.MIN_VALUE;
                        return;
                    }
                    // With no pattern and no bench for the item, the craft request does nothing.
                    return;
                }
                if (computer == null) {
                    return;
                }
                // Crafts are rounded up from items per craft. For example, 64 items of a recipe
                // that makes 3 queue (64+2)/3 = 22 crafts, which is 66 items.
                int perCraft = Math.max(1, pattern.pattern().output().getCount());
                boolean ok = computer.request(proto, (items + perCraft - 1) / perCraft);
                sp.sendOverlayMessage(Component
                        .translatable(ok ? "message.alrinia.craft.queued" : "message.alrinia.craft.full",
                                items, proto.getHoverName())
                        .withStyle(ok ? ChatFormatting.GREEN : ChatFormatting.RED));
            }
            default -> { return; }
        }
        // Resetting both fields makes the broadcastChanges below build a snapshot and send it now,
        // instead of waiting up to 20 calls.
        lastHash = Long.MIN_VALUE;
        syncTimer = SYNC_INTERVAL;
        broadcastChanges();
    }

    // --- Sync ------------------------------------------------------------------------

    @Override
    public void broadcastChanges() {
        // Slot sync always runs. The storage list below is only for server players.
        super.broadcastChanges();
        if (!(player instanceof ServerPlayer sp)) {
            return;
        }
        if (remote != null) {
            // The remote is ticked on every call, before the throttle.
            remote.tick(player);
        }
        // Snapshots are skipped until SYNC_INTERVAL calls have passed since the last one.
        if (++syncTimer < SYNC_INTERVAL) {
            return;
        }
        syncTimer = 0;
        StorageNetwork network = network();
        int status = network.status();
        // Only status 0 builds a contents list. Any other status is sent with an empty list.
        List<StorageNetwork.Entry> entries =
                status == 0 ? network.contentsWithCraftables() : List.of();
        // The hash folds in the status and each entry's item, count and craftable flag, in list
        // order. An equal hash means no packet is sent.
        long hash = status;
        for (StorageNetwork.Entry entry : entries) {
            hash = hash * 31L + ItemStack.hashItemAndComponents(entry.proto()) * 17L
                    + entry.count() * 2L + (entry.craftable() ? 1 : 0);
        }
        if (hash == lastHash) {
            return;
        }
        lastHash = hash;
        AlriNiaNetwork.toPlayer(sp, new AlriNiaNetwork.TerminalSyncPacket(containerId, status, entries));
    }

    /** Client-side: updates from {@link de.alrinia.network.AlriNiaNetwork.TerminalSyncPacket}. */
    public void setClientData(int status, List<StorageNetwork.Entry> entries) {
        // Stores the received list as given. The version bump lets the screen detect that the list
        // is new.
        this.clientStatus = status;
        this.clientEntries = entries;
        this.clientVersion++;
    }

    public List<StorageNetwork.Entry> getClientEntries() {
        return clientEntries;
    }

    public int getClientStatus() {
        return clientStatus;
    }

    /** Bumped on every list update. */
    public int getClientVersion() {
        return clientVersion;
    }

    // --- Shift-click -----------------------------------------------------------------

    @Override
    public ItemStack quickMoveStack(Player sender, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        if (index == 0) {
            // Result slot: move into the player's inventory; leftovers are given to the player.
            stack.getItem().onCraftedBy(stack, sender);
            // Fills player slots from the last one backward. If nothing could move, nothing is
            // crafted.
            if (!moveItemStackTo(stack, PLAYER_START, slots.size(), true)) {
                return ItemStack.EMPTY;
            }
            slot.onQuickCraft(stack, original);
            if (stack.isEmpty()) {
                slot.setByPlayer(ItemStack.EMPTY);
            } else {
                slot.setChanged();
            }
            // When nothing actually moved, the method stops without triggering onTake.
            if (stack.getCount() == original.getCount()) {
                return ItemStack.EMPTY;
            }
            // onTake consumes the ingredients and, on the server, refills the grid through the
            // overridden ResultSlot.
            slot.onTake(sender, stack);
            if (!stack.isEmpty() && !sender.level().isClientSide()) {
                ItemHandlerHelper.giveItemToPlayer(sender, stack.copy());
            }
            return original;
        }
        // Player/grid slots: insert into the network and leave only the remainder in the slot.
        if (level.isClientSide()) {
            return ItemStack.EMPTY;
        }
        ItemStack rem = network().insert(stack, false);
        // Index below PLAYER_START here means a grid cell. If the network took none of it, the
        // stack moves into the player's inventory and rem becomes whatever did not fit.
        if (rem.getCount() == stack.getCount() && index < PLAYER_START) {
            // Whole grid stack bounced: put it in the player's inventory instead.
            if (!moveItemStackTo(stack, PLAYER_START, slots.size(), true)) {
                return ItemStack.EMPTY;
            }
            rem = stack;
        }
        // The slot is left holding only the remainder.
        slot.setByPlayer(rem.isEmpty() ? ItemStack.EMPTY : rem);
        slot.setChanged();
        lastHash = Long.MIN_VALUE;
        syncTimer = SYNC_INTERVAL;
        // Returning empty ends the framework's repeat loop for quick moves.
        return ItemStack.EMPTY; // all moving happened manually above
    }

    @Override
    public boolean canTakeItemForPickAll(ItemStack carried, Slot slot) {
        // Excludes the result slot from double-click gathering, so collecting items never triggers
        // a craft.
        return slot.container != resultSlots && super.canTakeItemForPickAll(carried, slot);
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        if (!player.level().isClientSide()) {
            // On close, the grid contents go back to the player on the server. The result slot is
            // only a computed preview.
            clearContainer(player, craftSlots);
        }
    }

    @Override
    public boolean stillValid(Player player) {
        if (remote != null) {
            // Handheld access skips the block and distance checks.
            return remote.stillValid(player);
        }
        // The block must still be a terminal and the player within 8 blocks of its centre, since
        // 64 is 8 squared.
        return level.getBlockState(pos).getBlock() instanceof TerminalBlock
                && pos.distToCenterSqr(player.position()) <= 64.0;
    }

    /**
     * Handheld access to a terminal's network: decides validity instead of the block
     * distance check.
     */
    public interface Remote {
        /**
         * Decides whether the menu stays open, in place of the block check.
         */
        boolean stillValid(Player player);

        /** Called from {@link #broadcastChanges} on the server. */
        void tick(Player player);
    }
}
