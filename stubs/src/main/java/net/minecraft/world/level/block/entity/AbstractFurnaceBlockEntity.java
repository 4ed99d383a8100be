// Stand-in for Minecraft's AbstractFurnaceBlockEntity: input, fuel and result slots; burns fuel by its COOKING_FUEL burn time and cooks the input by the smelting recipes; each face's item handler exposes the slots the mod's auto crafter uses.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.wrapper.InvWrapper;

public abstract class AbstractFurnaceBlockEntity extends BaseContainerBlockEntity {
    public static final int SLOT_INPUT = 0;
    public static final int SLOT_FUEL = 1;
    public static final int SLOT_RESULT = 2;
    protected NonNullList<ItemStack> items = NonNullList.withSize(3, ItemStack.EMPTY);
    int litTimeRemaining;
    int litTotalTime;
    int cookingTimer;
    int cookingTotalTime;

    protected AbstractFurnaceBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }

    @Override public int getContainerSize() { return items.size(); }
    @Override protected NonNullList<ItemStack> getItems() { return items; }
    @Override protected void setItems(NonNullList<ItemStack> items) { this.items = items; }

    /** Nothing goes into the result slot; the fuel slot takes fuel, or a bucket while it is empty. */
    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        if (slot == SLOT_RESULT) return false;
        if (slot != SLOT_FUEL) return true;
        return stack.has(DataComponents.COOKING_FUEL) || stack.is(Items.BUCKET) && items.get(SLOT_FUEL).isEmpty();
    }

    public boolean isLit() { return litTimeRemaining > 0; }

    /** One tick: burn down, light the next fuel when there is something to cook, cook, and show LIT. */
    public static void serverTick(ServerLevel level, BlockPos pos, BlockState state, AbstractFurnaceBlockEntity furnace) {
        boolean wasLit = furnace.isLit();
        boolean changed = false;
        if (wasLit) furnace.litTimeRemaining--;
        ItemStack fuel = furnace.items.get(SLOT_FUEL);
        SingleRecipeInput input = new SingleRecipeInput(furnace.items.get(SLOT_INPUT));
        RecipeHolder<SmeltingRecipe> recipe = input.item().isEmpty() ? null
                : level.recipeAccess().getRecipeFor(RecipeType.SMELTING, input, level).orElse(null);
        boolean canBurn = recipe != null && furnace.canBurn(recipe.value().assemble(input));
        if (!furnace.isLit() && canBurn && fuel.has(DataComponents.COOKING_FUEL)) {
            furnace.litTotalTime = fuel.get(DataComponents.COOKING_FUEL).burnTime();
            furnace.litTimeRemaining = furnace.litTotalTime;
            ItemStackTemplate remainder = fuel.getItem().getCraftingRemainder();
            fuel.shrink(1);
            if (fuel.isEmpty() && remainder != null) furnace.items.set(SLOT_FUEL, remainder.create());
            changed = true;
        }
        if (furnace.isLit() && canBurn) {
            furnace.cookingTotalTime = recipe.value().cookingTime();
            if (++furnace.cookingTimer >= furnace.cookingTotalTime) {
                furnace.cookingTimer = 0;
                ItemStack result = recipe.value().assemble(input);
                ItemStack out = furnace.items.get(SLOT_RESULT);
                if (out.isEmpty()) furnace.items.set(SLOT_RESULT, result); else out.grow(result.getCount());
                furnace.items.get(SLOT_INPUT).shrink(1);
            }
            changed = true;
        } else if (furnace.cookingTimer > 0) {
            // Ohne Glut kuehlt der Fortschritt doppelt so schnell ab.
            furnace.cookingTimer = Math.max(0, furnace.cookingTimer - 2);
        }
        if (wasLit != furnace.isLit()) {
            level.setBlock(pos, state.setValue(BlockStateProperties.LIT, furnace.isLit()), Block.UPDATE_ALL);
        }
        if (changed) furnace.setChanged();
    }

    /** Whether the result fits into the result slot. */
    private boolean canBurn(ItemStack result) {
        ItemStack out = items.get(SLOT_RESULT);
        if (out.isEmpty()) return true;
        return ItemStack.isSameItemSameComponents(out, result) && out.getCount() + result.getCount() <= out.getMaxStackSize();
    }

    /** The top face reaches the input, the bottom the result (and a bucket left in the fuel slot), the sides the fuel. */
    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        if (cap == ForgeCapabilities.ITEM_HANDLER && !remove && side != null) {
            int[] faceSlots = side == Direction.UP ? new int[] {SLOT_INPUT}
                    : side == Direction.DOWN ? new int[] {SLOT_RESULT, SLOT_FUEL} : new int[] {SLOT_FUEL};
            return LazyOptional.of(() -> (IItemHandler) new FaceHandler(faceSlots)).cast();
        }
        return super.getCapability(cap, side);
    }

    /** An item handler over some of the furnace's slots; from the fuel slot only a bucket comes out. */
    private final class FaceHandler implements IItemHandler {
        private final int[] faceSlots;
        private final InvWrapper all = new InvWrapper(AbstractFurnaceBlockEntity.this);

        FaceHandler(int[] faceSlots) { this.faceSlots = faceSlots; }

        @Override public int getSlots() { return faceSlots.length; }
        @Override public ItemStack getStackInSlot(int slot) { return all.getStackInSlot(faceSlots[slot]); }
        @Override public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) { return all.insertItem(faceSlots[slot], stack, simulate); }
        @Override public int getSlotLimit(int slot) { return all.getSlotLimit(faceSlots[slot]); }
        @Override public boolean isItemValid(int slot, ItemStack stack) { return all.isItemValid(faceSlots[slot], stack); }

        @Override
        public ItemStack extractItem(int slot, int amount, boolean simulate) {
            if (faceSlots[slot] == SLOT_FUEL && !getStackInSlot(slot).is(Items.BUCKET)) return ItemStack.EMPTY;
            return all.extractItem(faceSlots[slot], amount, simulate);
        }
    }
}
