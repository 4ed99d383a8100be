/*
 * Destroys items, fluids and FE through three capability handlers and keeps a running total of
 * each. Each handler is offered only while its boolean property in the block state is true.
 * Toggles are written into the block state, so the capability lookup, each handler's own check and
 * the menu's bit mask all read one source. A caller that got a handler earlier keeps it after a
 * toggle, which is why every handler checks its flag again on each call. Totals grow only on real,
 * non-simulated inserts, mark the entity changed, and are saved and loaded as longs.
 */
package de.alrinia.blockentity;

import de.alrinia.block.OmniVoidBlock;
import de.alrinia.energy.CableNetwork;
import de.alrinia.menu.OmniVoidMenu;
import de.alrinia.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.items.IItemHandler;

/**
 * The Omni-Void sink: an infinite void that exposes item, fluid and FE
 * capabilities, each gated by a per-resource flag in the block state.
 *
 * <p>Everything inserted disappears and increments a per-resource statistics counter.
 */
public class OmniVoidBlockEntity extends BlockEntity implements MenuProvider {

    /**
     * The values are separate bits so that flags() can OR them into one mask; for example, items
     * and energy enabled gives 1 | 4 = 5.
     */
    public static final int ITEMS = 1, FLUIDS = 2, ENERGY = 4;

    /**
     * These grow without bound and are saved under their own keys. Fluid is counted in the fluid
     * stack's amount unit and energy in FE.
     */
    private long voidedItems, voidedFluid, voidedEnergy;

    /**
     * Each handler is built on first resolution and holds no stock of its own. It only reads and
     * updates this entity's flags and totals.
     */
    private final LazyOptional<IItemHandler> itemCap = LazyOptional.of(ItemVoid::new);
    private final LazyOptional<IFluidHandler> fluidCap = LazyOptional.of(FluidVoid::new);
    private final LazyOptional<IEnergyStorage> energyCap = LazyOptional.of(EnergyVoid::new);

    public OmniVoidBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.OMNI_VOID.get(), pos, state);
    }

    // ---- per-resource toggles -------------------------------------------

    private static BooleanProperty prop(int flag) {
        // Any value other than ITEMS or FLUIDS, including a combined mask such as 3, falls to the
        // ENERGY property.
        return switch (flag) {
            case ITEMS -> OmniVoidBlock.ITEMS;
            case FLUIDS -> OmniVoidBlock.FLUIDS;
            default -> OmniVoidBlock.ENERGY;
        };
    }

    public boolean has(int flag) {
        BlockState st = getBlockState();
        // Checking hasProperty first makes a state without the property read as disabled, because
        // getValue would otherwise throw.
        return st.hasProperty(prop(flag)) && st.getValue(prop(flag));
    }

    /** Flip one resource flag. */
    public void toggle(int flag) {
        // Without a level there is no world to write the new state to, so the call does nothing.
        if (level == null) {
            return;
        }
        BlockState st = getBlockState();
        if (st.hasProperty(prop(flag))) {
            // cycle flips the boolean, and flag 3 both updates neighbours and sends the change to
            // clients. The menu mask follows on its next read.
            level.setBlock(worldPosition, st.cycle(prop(flag)), 3);
        }
    }

    // ---- statistics ------------------------------------------------------

    public void countItems(int n) { voidedItems += n; setChanged(); }

    /**
     * setChanged marks the entity so the new total is saved.
     */
    public void countFluid(int mb) { voidedFluid += mb; setChanged(); }

    public long getVoidedItems() { return voidedItems; }

    public long getVoidedFluid() { return voidedFluid; }

    public long getVoidedEnergy() { return voidedEnergy; }

    // ---- capabilities ----------------------------------------------------

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        // A disabled resource falls through to the superclass lookup, just like a capability this
        // entity does not offer.
        if (cap == ForgeCapabilities.ITEM_HANDLER && has(ITEMS)) {
            return itemCap.cast();
        }
        if (cap == ForgeCapabilities.FLUID_HANDLER && has(FLUIDS)) {
            return fluidCap.cast();
        }
        if (cap == ForgeCapabilities.ENERGY && has(ENERGY)) {
            return energyCap.cast();
        }
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        // Invalidating all three optionals lets holders drop their handlers when the entity's
        // capabilities are torn down.
        super.invalidateCaps();
        itemCap.invalidate();
        fluidCap.invalidate();
        energyCap.invalidate();
    }

    /** Stateless item void: a single slot that swallows everything. */
    private final class ItemVoid implements IItemHandler {
        /**
         * The one slot always reads empty, so there is never anything to extract.
         */
        @Override public int getSlots() { return 1; }
        @Override public ItemStack getStackInSlot(int slot) { return ItemStack.EMPTY; }
        @Override
        public ItemStack insertItem(int slot, ItemStack stack, boolean sim) {
            // A disabled void hands the whole stack back, so the inserter keeps it.
            if (!has(ITEMS)) {
                return stack;
            }
            // A simulated insert reports full acceptance but counts nothing. A real insert of 32
            // items adds 32.
            if (!sim) {
                countItems(stack.getCount());
            }
            return ItemStack.EMPTY; // everything consumed
        }
        @Override
        public ItemStack extractItem(int slot, int amount, boolean sim) { return ItemStack.EMPTY; }
        /**
         * insertItem never checks this limit, so a stack of any size is taken whole.
         */
        @Override public int getSlotLimit(int slot) { return 64; }
        @Override
        public boolean isItemValid(int slot, ItemStack stack) { return has(ITEMS); }
    }

    private final class FluidVoid implements IFluidHandler {
        @Override public int getTanks() { return 1; }
        @Override public FluidStack getFluidInTank(int tank) { return FluidStack.EMPTY; }
        /**
         * Reporting an effectively unlimited capacity lets fillers see room for any amount.
         */
        @Override public int getTankCapacity(int tank) { return Integer.MAX_VALUE; }
        @Override
        public boolean isFluidValid(int tank, FluidStack stack) { return has(FLUIDS); }
        @Override
        public int fill(FluidStack resource, FluidAction action) {
            // An empty stack is refused with 0, so it never reaches the counter.
            if (!has(FLUIDS) || resource.isEmpty()) {
                return 0;
            }
            // Only an executed fill is counted. Filling 1000 with SIMULATE returns 1000 and leaves
            // the total unchanged.
            if (action.execute()) {
                countFluid(resource.getAmount());
            }
            return resource.getAmount(); // accept and void it all
        }
        @Override
        public FluidStack drain(FluidStack resource, FluidAction action) { return FluidStack.EMPTY; }
        @Override
        public FluidStack drain(int maxDrain, FluidAction action) { return FluidStack.EMPTY; }
    }

    private final class EnergyVoid implements IEnergyStorage, CableNetwork.OverflowSink {
        @Override
        public int receiveEnergy(int maxReceive, boolean simulate) {
            // Rejecting non-positive requests keeps a zero or negative amount out of the total.
            if (!has(ENERGY) || maxReceive <= 0) {
                return 0;
            }
            if (!simulate) {
                // Energy is added straight to the field here, not through a count method, and then
                // marked changed in the same way.
                voidedEnergy += maxReceive;
                setChanged();
            }
            return maxReceive; // always accept -> bottomless
        }
        @Override public int extractEnergy(int maxExtract, boolean simulate) { return 0; }
        @Override public int getEnergyStored() { return 0; }
        /**
         * Stored is always 0 and the maximum is effectively unlimited, so the void always looks
         * empty with room to spare.
         */
        @Override public int getMaxEnergyStored() { return Integer.MAX_VALUE; }
        @Override public boolean canExtract() { return false; }
        @Override public boolean canReceive() { return has(ENERGY); }
    }

    // ---- MenuProvider ---------------------------------------------------

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.alrinia.omni_void");
    }

    @Override
    public AbstractContainerMenu createMenu(int id,
            Inventory inv,
            Player player) {
        // The menu receives this entity and the read-only data slot carrying the flag mask.
        return new OmniVoidMenu(id, inv, this, data);
    }

    /** Exposes the per-resource flags to the client as a bit mask. */
    private final ContainerData data =
            new ContainerData() {
                @Override
                public int get(int index) {
                    // Only index 0 carries data. The mask is rebuilt from the block state on every
                    // read, so no copy of it is ever stale.
                    return index == 0 ? flags() : 0;
                }

                @Override
                public void set(int index, int value) {
                    // Read-only: the flags live in the block state.
                }

                @Override
                public int getCount() {
                    return 1;
                }
            };

    private int flags() {
        int f = 0;
        // Each enabled flag's bit is ORed in; items and fluids enabled gives 1 | 2 = 3.
        for (int bit : new int[] {ITEMS, FLUIDS, ENERGY}) {
            if (has(bit)) {
                f |= bit;
            }
        }
        return f;
    }

    // ---- NBT -------------------------------------------------------------

    @Override
    protected void saveAdditional(ValueOutput out) {
        super.saveAdditional(out);
        // The resource flags are not written here because they are stored in the block state.
        out.putLong("VoidedItems", voidedItems);
        out.putLong("VoidedFluid", voidedFluid);
        out.putLong("VoidedEnergy", voidedEnergy);
    }

    @Override
    protected void loadAdditional(ValueInput in) {
        super.loadAdditional(in);
        // A tag without these keys starts each total at zero.
        voidedItems = in.getLongOr("VoidedItems", 0L);
        voidedFluid = in.getLongOr("VoidedFluid", 0L);
        voidedEnergy = in.getLongOr("VoidedEnergy", 0L);
    }
}
