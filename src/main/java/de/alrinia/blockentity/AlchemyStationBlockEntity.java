/*
 * Runs a powered machine whose server tick does three things in order: it charges an internal
 * energy buffer from a battery in slot 4, it looks for a recipe whose three ingredients match
 * slots 0–2 in any order, and it advances progress by one tick while 20 FE is available and the
 * output slot can take the result. When a craft completes, it takes one item from each input slot
 * and adds the recipe output to slot 3. Progress, recipe length and stored energy reach the menu
 * through a read-only ContainerData. Energy is also offered to other blocks through the Forge
 * energy capability, which accepts at most 500 FE per transfer and gives none out.
 */
package de.alrinia.blockentity;

import de.alrinia.energy.BatteryHelper;
import de.alrinia.energy.EnergyUtil;
import de.alrinia.menu.AlchemyMenu;
import de.alrinia.registry.ModBlockEntities;
import de.alrinia.registry.ModItems;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.IntTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.EnergyStorage;
import net.minecraftforge.energy.IEnergyStorage;

/** Energy-powered machine that turns three ingredients into a recipe output. */
public class AlchemyStationBlockEntity extends BaseContainerBlockEntity {

    /**
     * The time component is in ticks; the three-argument constructor uses TIME, so a default
     * recipe lasts 200 ticks and costs 200 × 20 = 4000 FE.
     */
    public record Recipe(List<Supplier<Item>> ingredients, Supplier<Item> output, int count, int time) {
        Recipe(List<Supplier<Item>> ingredients, Supplier<Item> output, int count) {
            this(ingredients, output, count, TIME);
        }
    }

    public static final int SLOT_OUTPUT = 3;
    public static final int SLOT_BATTERY = 4;
    public static final int SLOT_COUNT = 5;

    public static final int CAPACITY = 20000;
    public static final int MAX_INPUT = 500;
    public static final int USAGE = 20;   // FE per tick while working
    public static final int TIME = 200;   // ticks per recipe

    /**
     * Builds a recipe from two RECYCLE_MASS plus one input, converting seconds to ticks at 20 per
     * second: 8 seconds gives 160 ticks, which costs 160 × USAGE = 3200 FE per craft.
     */
    private static Recipe grow(Supplier<Item> input, Supplier<Item> out, int count, int seconds) {
        return new Recipe(List.of(ModItems.RECYCLE_MASS::get, ModItems.RECYCLE_MASS::get, input), out, count, seconds * 20);
    }

    // Three ingredients each. Listing order doesn't matter.
    public static final List<Recipe> RECIPES = List.of(
            new Recipe(List.of(() -> Items.WHEAT_SEEDS, () -> Items.BONE_MEAL, () -> Items.FERN), ModItems.CANNABIS::get, 2),
            new Recipe(List.of(ModItems.CANNABIS::get, () -> Items.PAPER, ModItems.SCHMIDDI_DUST::get), ModItems.SCHMIDDI_JOINT::get, 1),
            grow(() -> Items.IRON_NUGGET, () -> Items.RAW_IRON, 2, 8),
            grow(() -> Items.COPPER_NUGGET, () -> Items.RAW_COPPER, 3, 6),
            grow(() -> Items.GOLD_NUGGET, () -> Items.RAW_GOLD, 2, 10),
            grow(() -> Items.CHARCOAL, () -> Items.COAL, 4, 5),
            grow(() -> Items.REDSTONE, () -> Items.REDSTONE, 4, 6),
            grow(() -> Items.LAPIS_LAZULI, () -> Items.LAPIS_LAZULI, 4, 6),
            grow(() -> Items.QUARTZ, () -> Items.QUARTZ, 4, 6),
            grow(() -> Items.AMETHYST_SHARD, () -> Items.AMETHYST_SHARD, 3, 6),
            grow(() -> Items.GLOWSTONE_DUST, () -> Items.GLOWSTONE_DUST, 4, 6),
            grow(() -> Items.FLINT, () -> Items.FLINT, 3, 4),
            grow(() -> Items.CLAY_BALL, () -> Items.CLAY_BALL, 4, 4),
            grow(() -> Items.EMERALD, () -> Items.EMERALD, 2, 20),
            grow(() -> Items.DIAMOND, () -> Items.DIAMOND, 2, 30),
            grow(() -> Items.NETHERITE_SCRAP, () -> Items.NETHERITE_SCRAP, 2, 60),
            grow(ModItems.SCHMIDDI_NUGGET::get, ModItems.RAW_SCHMIDDI::get, 2, 10),
            grow(ModItems.FELIX_NUGGET::get, ModItems.RAW_FELIX::get, 2, 10),
            grow(ModItems.MARV_NUGGET::get, ModItems.RAW_MARV::get, 2, 20));

    /**
     * Slots 0–2 are ingredients, slot 3 is the output and slot 4 the battery; setItems and
     * loadAdditional replace the whole list.
     */
    private NonNullList<ItemStack> items = NonNullList.withSize(SLOT_COUNT, ItemStack.EMPTY);
    private int progress;
    /**
     * Recipe length shown in the menu; it is not saved, so after loading it reads TIME until a
     * tick finds a recipe.
     */
    private int currentTime = TIME;

    /**
     * Holds up to 20000 FE and accepts at most 500 FE per call; the extraction limit of 0 means
     * neighbours can't pull energy out. The override marks the block dirty whenever a real,
     * non-simulated transfer adds energy, so the new amount gets saved.
     */
    private final EnergyStorage energy = new EnergyStorage(CAPACITY, MAX_INPUT, 0) {
        @Override
        public int receiveEnergy(int max, boolean simulate) {
            int got = super.receiveEnergy(max, simulate);
            if (got > 0 && !simulate) setChanged();
            return got;
        }
    };
    /**
     * A single LazyOptional serves every side; invalidateCaps invalidates it so holders drop the
     * reference.
     */
    private final LazyOptional<IEnergyStorage> energyCap = LazyOptional.of(() -> energy);

    private final ContainerData data = new ContainerData() {
        @Override
        public int get(int i) {
            // Index 0 is progress and index 1 the current recipe length; indices 2 and 3 are the
            // stored energy passed through EnergyUtil.low and EnergyUtil.high, so that value
            // travels to the menu as two data slots.
            return switch (i) {
                case 0 -> progress;
                case 1 -> currentTime;
                case 2 -> EnergyUtil.low(energy.getEnergyStored());
                case 3 -> EnergyUtil.high(energy.getEnergyStored());
                default -> 0;
            };
        }

        // Writes from the menu are ignored, because the server tick alone sets these values.
        @Override
        public void set(int i, int v) { }

        @Override
        public int getCount() {
            return 4;
        }
    };

    public AlchemyStationBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.ALCHEMY_STATION.get(), pos, state);
    }

    /**
     * Returns null unless all three input slots hold something. Each recipe is matched as a
     * multiset: every wanted item must remove one entry from a fresh copy of the given items, so
     * order doesn't matter and duplicates count. For example, slots [IRON_NUGGET, RECYCLE_MASS,
     * RECYCLE_MASS] match the iron recipe, but one mass with two nuggets fails on the second mass.
     * The first matching entry in RECIPES wins.
     */
    private Recipe findRecipe() {
        List<Item> given = new ArrayList<Item>();
        for (int i = 0; i < 3; i++) {
            if (items.get(i).isEmpty()) return null;
            given.add(items.get(i).getItem());
        }
        for (Recipe r : RECIPES) {
            List<Item> want = new ArrayList<Item>();
            for (Supplier<Item> s : r.ingredients()) want.add(s.get());
            List<Item> left = new ArrayList<>(given);
            boolean ok = true;
            for (Item w : want) {
                if (!left.remove(w)) {
                    ok = false;
                    break;
                }
            }
            if (ok) return r;
        }
        return null;
    }

    /**
     * An empty output slot always fits; otherwise the item must be the same and the sum must stay
     * within the stack limit. For example, 63 raw iron plus 2 gives 65 > 64, which stops work.
     */
    private boolean outputFits(Recipe recipe) {
        ItemStack current = items.get(SLOT_OUTPUT);
        if (current.isEmpty()) return true;
        return current.is(recipe.output().get()) && current.getCount() + recipe.count() <= current.getMaxStackSize();
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, AlchemyStationBlockEntity be) {
        // charge from battery in slot 4
        int fed = BatteryHelper.discharge(be.items.get(SLOT_BATTERY), CAPACITY - be.energy.getEnergyStored());
        if (fed > 0) {
            // Setting the amount through deserializeNBT is not capped by MAX_INPUT. Requesting
            // CAPACITY minus the stored energy keeps the total at or below 20000.
            be.energy.deserializeNBT(null, IntTag.valueOf(be.energy.getEnergyStored() + fed));
            be.setChanged();
        }

        // Matched every tick, so currentTime follows the present inputs even while the machine
        // sits idle for lack of energy or output room.
        Recipe recipe = be.findRecipe();
        if (recipe != null) {
            be.currentTime = recipe.time();
        }
        // Work needs a recipe, room in slot 3 and at least 20 FE; if a recipe is present but one
        // of the other two fails, progress is kept and resumes later.
        boolean working = recipe != null && be.outputFits(recipe)
                && be.energy.getEnergyStored() >= USAGE;
        if (working) {
            be.drain(USAGE);
            // Pre-increment: with a 160-tick recipe, the craft completes on the tick progress
            // reaches 160, after 160 paid ticks.
            if (++be.progress >= recipe.time()) {
                be.progress = 0;
                for (int i = 0; i < 3; i++) be.items.get(i).shrink(1);
                ItemStack out = be.items.get(SLOT_OUTPUT);
                // An empty output slot gets a new stack of recipe.count(); otherwise outputFits
                // already guaranteed the same item and enough room to grow.
                if (out.isEmpty()) {
                    be.items.set(SLOT_OUTPUT, new ItemStack(recipe.output().get(), recipe.count()));
                } else {
                    out.grow(recipe.count());
                }
            }
            be.setChanged();
        } else if (recipe == null && be.progress != 0) {
            be.progress = 0;
            be.setChanged();
        }
        // LIT changes only when it differs from the working state, avoiding a block update every
        // tick; flag 3 notifies neighbours and sends the new state to clients.
        if (state.hasProperty(BlockStateProperties.LIT) && state.getValue(BlockStateProperties.LIT) != working) {
            level.setBlock(pos, state.setValue(BlockStateProperties.LIT, working), 3);
        }
    }

    /**
     * Sets the stored amount directly, clamped at 0; serverTick checks the stored energy against
     * USAGE before calling this.
     */
    private void drain(int amount) {
        energy.deserializeNBT(null, IntTag.valueOf(Math.max(0, energy.getEnergyStored() - amount)));
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        // The same storage is returned for every side, including a null side.
        if (cap == ForgeCapabilities.ENERGY) return energyCap.cast();
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        energyCap.invalidate();
    }

    @Override
    protected NonNullList<ItemStack> getItems() {
        return items;
    }

    @Override
    protected void setItems(NonNullList<ItemStack> items) {
        this.items = items;
    }

    @Override
    public int getContainerSize() {
        return SLOT_COUNT;
    }

    @Override
    public boolean canPlaceItem(int index, ItemStack stack) {
        // Slots 0–2 take any item and slot 4 takes only batteries; the output slot 3 is rejected
        // for every stack.
        return index < 3 || (index == SLOT_BATTERY && BatteryHelper.isBattery(stack));
    }

    @Override
    protected Component getDefaultName() {
        return Component.translatable("block.alrinia.alchemy_station");
    }

    @Override
    protected AbstractContainerMenu createMenu(int id, Inventory inv) {
        // The menu gets the live data object, so it reads current values through get.
        return new AlchemyMenu(id, inv, this, data);
    }

    @Override
    protected void saveAdditional(ValueOutput out) {
        super.saveAdditional(out);
        ContainerHelper.saveAllItems(out, items);
        out.putInt("Progress", progress);
        out.putInt("Energy", energy.getEnergyStored());
    }

    @Override
    protected void loadAdditional(ValueInput in) {
        super.loadAdditional(in);
        // A fresh empty list makes slots missing from the saved data load as empty rather than
        // keep old stacks.
        items = NonNullList.withSize(SLOT_COUNT, ItemStack.EMPTY);
        ContainerHelper.loadAllItems(in, items);
        progress = in.getIntOr("Progress", 0);
        // Restored through deserializeNBT, which bypasses the input limit; a missing value gives 0
        // FE.
        energy.deserializeNBT(null, IntTag.valueOf(in.getIntOr("Energy", 0)));
    }
}
