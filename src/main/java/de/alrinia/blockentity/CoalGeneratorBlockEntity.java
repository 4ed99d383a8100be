/*
 * Burns fuel items from a single slot into a 20,000 FE buffer and pushes that energy to
 * neighbours. serverTick, called every tick, adds 40 FE per tick while burning. It lights the next
 * fuel item only when idle and the buffer is not full. It then offers up to 200 FE to each of the
 * six adjacent blocks and keeps the block's LIT state in line with burning. Burn duration comes
 * from the item's COOKING_FUEL component, passed through the Forge burn-time event. ContainerData
 * feeds burn progress and the energy value to the menu. The buffer accepts no external input, so
 * the energy capability only lets others extract.
 */
package de.alrinia.blockentity;

import com.geckolib.animatable.GeoBlockEntity;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.util.GeckoLibUtil;

import de.alrinia.anim.MachineAnimations;
import de.alrinia.block.CoalGeneratorBlock;
import de.alrinia.energy.EnergyUtil;
import de.alrinia.menu.CoalGeneratorMenu;
import de.alrinia.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.component.CookingFuel;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.level.storage.loot.providers.number.ints.ResolvableInt;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.EnergyStorage;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.event.ForgeEventFactory;

/**
 * Burn fuel items, generate FE into an internal buffer, push power to
 * adjacent sinks. Tick-driven.
 */
public class CoalGeneratorBlockEntity extends BaseContainerBlockEntity implements GeoBlockEntity {

    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);
    /**
     * A single working-state controller from MachineAnimations drives the model.
     */
    @Override public void registerControllers(AnimatableManager.ControllerRegistrar c) {
        c.add(MachineAnimations.workingController());
    }
    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return geoCache; }

    /** FE produced per tick while burning a fuel item. */
    public static final int GENERATION = 40;
    /** Internal FE store. */
    public static final int CAPACITY   = 20_000;
    /** Power pushed per tick to each neighbouring sink. */
    public static final int MAX_OUTPUT = 200;

    /**
     * One slot; canPlaceItem restricts it to fuel.
     */
    private NonNullList<ItemStack> items = NonNullList.withSize(1, ItemStack.EMPTY);
    /**
     * burnTime counts down the ticks left on the current item; burnTimeTotal keeps that item's
     * full duration for the menu's progress.
     */
    private int burnTime, burnTimeTotal;
    private final Buffer energy = new Buffer();
    /**
     * Exposed on every side, including null, and invalidated with the other capabilities.
     */
    private final LazyOptional<IEnergyStorage> energyCap = LazyOptional.of(() -> energy);

    private final ContainerData data = new ContainerData() {
        public int get(int i) {
            return switch (i) {
                case 0 -> burnTime;
                case 1 -> burnTimeTotal;
                // The stored energy is split into two entries by EnergyUtil.low and
                // EnergyUtil.high, so values beyond one entry's range reach the menu.
                case 2 -> EnergyUtil.low(energy.getEnergyStored());
                case 3 -> EnergyUtil.high(energy.getEnergyStored());
                default -> 0;
            };
        }
        // Client writes are ignored; all values are computed from server fields.
        public void set(int i, int v) { /* server-only */ }
        public int getCount() { return 4; }
    };

    public CoalGeneratorBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.COAL_GENERATOR.get(), pos, state);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, CoalGeneratorBlockEntity be) {
        boolean dirty = false;
        // A full buffer blocks lighting new fuel, but an item already burning keeps burning.
        // generate clamps, so at 19,980 FE a 40 FE tick stores only 20 and the rest is lost.
        boolean full = be.energy.getEnergyStored() >= CAPACITY;

        if (be.burnTime > 0) {
            be.burnTime--;
            be.energy.generate(GENERATION);
            dirty = true;
        } else if (!full) {
            ItemStack fuel = be.items.get(0);
            // The cast holds because serverTick is only meant to run on the server.
            int ft = be.getFuelDuration((ServerLevel) level, fuel);
            if (ft > 0) {
                be.burnTimeTotal = ft;
                be.burnTime = ft;
                // The remainder is read before the shrink and is placed only if the stack becomes
                // empty, e.g. a bucket left behind after a lava bucket.
                ItemStackTemplate remainder = fuel.getItem().getCraftingRemainder();
                fuel.shrink(1);
                if (fuel.isEmpty() && remainder != null) {
                    be.items.set(0, remainder.create());
                }
                dirty = true;
            }
        }

        // Push energy to any receivers adjacent.
        for (Direction dir : Direction.values()) {
            // Pushing stops as soon as the buffer is empty, so later sides get nothing that tick.
            if (be.energy.getEnergyStored() <= 0) break;
            // Each side may take up to 200 FE, so a tick can move up to 1,200 FE in total, limited
            // by what is stored.
            int out = EnergyUtil.transfer(be.energy, EnergyUtil.neighbor(level, pos, dir), MAX_OUTPUT);
            if (out > 0) dirty = true;
        }

        // This is read after the decrement: a last tick with burnTime 1 still generates but ends
        // with burning false.
        boolean burning = be.burnTime > 0;
        // The block state is written only when LIT actually changes.
        if (state.getValue(CoalGeneratorBlock.LIT) != burning) {
            level.setBlock(pos, state.setValue(CoalGeneratorBlock.LIT, burning), 3);
        }
        if (dirty) be.setChanged();
    }

    private int getFuelDuration(ServerLevel level, ItemStack stack) {
        if (stack.isEmpty()) return 0;
        // The component's burn time, or 0 without one, is the default that the Forge event may
        // override for smelting.
        return ForgeEventFactory.getItemBurnTime(stack,
                ResolvableInt.getFromItem(stack, DataComponents.COOKING_FUEL, CookingFuel::burnTime,
                        getLootContext(level), 0),
                RecipeType.SMELTING);
    }

    public boolean isFuel(ItemStack stack) {
        // Any item with the COOKING_FUEL component.
        return stack.has(DataComponents.COOKING_FUEL);
    }

    public ContainerData getData() { return data; }

    @Override public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        if (cap == ForgeCapabilities.ENERGY) return energyCap.cast();
        return super.getCapability(cap, side);
    }

    @Override public void invalidateCaps() {
        super.invalidateCaps();
        energyCap.invalidate();
    }

    // ── container ─────────────────────────────────────────────────────────

    @Override protected NonNullList<ItemStack> getItems() { return items; }
    @Override protected void setItems(NonNullList<ItemStack> newItems) { this.items = newItems; }
    @Override public int getContainerSize() { return items.size(); }

    @Override public boolean canPlaceItem(int slot, ItemStack stack) { return isFuel(stack); }

    @Override protected Component getDefaultName() {
        return Component.translatable("block.alrinia.coal_generator");
    }

    @Override
    protected AbstractContainerMenu createMenu(int id, Inventory inv) {
        return new CoalGeneratorMenu(id, inv, this, data);
    }

    @Override protected void saveAdditional(ValueOutput out) {
        super.saveAdditional(out);
        ContainerHelper.saveAllItems(out, items);
        out.putInt("BurnTime", burnTime);
        out.putInt("BurnTimeTotal", burnTimeTotal);
        out.putInt("Energy", energy.getEnergyStored());
    }

    @Override protected void loadAdditional(ValueInput in) {
        super.loadAdditional(in);
        // The list is rebuilt at the current size before loading, so slots absent from the saved
        // data end up empty.
        items = NonNullList.withSize(getContainerSize(), ItemStack.EMPTY);
        ContainerHelper.loadAllItems(in, items);
        burnTime = in.getIntOr("BurnTime", 0);
        burnTimeTotal = in.getIntOr("BurnTimeTotal", 0);
        // set clamps the loaded value to 0..20,000.
        energy.set(in.getIntOr("Energy", 0));
    }

    /** Internal FE buffer: generation goes in, the block extracts for transfer. */
    private static final class Buffer extends EnergyStorage {
        /**
         * maxReceive 0 makes external receiveEnergy accept nothing, and extraction is capped at
         * 200 FE per call.
         */
        Buffer() { super(CAPACITY, 0, MAX_OUTPUT); }
        /**
         * Writing the field directly bypasses the zero receive limit; the result is clamped at
         * capacity.
         */
        void generate(int amount) { this.energy = Math.min(capacity, energy + amount); }
        void set(int v) { this.energy = Math.max(0, Math.min(capacity, v)); }
    }
}
