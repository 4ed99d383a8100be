package de.alrinia.blockentity;

import de.alrinia.block.TankBlock;
import de.alrinia.logistics.StoredFluid;
import de.alrinia.registry.ModBlockEntities;
import de.alrinia.registry.ModDataComponents;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;

/**
 * Tank block entity: one fluid, up to the capacity of its {@link TankBlock} tier, offered as a
 * fluid handler on every side. The content is saved as a {@link StoredFluid} and handed to the
 * dropped item as the {@link ModDataComponents#FLUID} component.
 */
public class TankBlockEntity extends BlockEntity {

    private FluidStack fluid = FluidStack.EMPTY;
    private final LazyOptional<IFluidHandler> fluidCap = LazyOptional.of(Tank::new);

    public TankBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.TANK.get(), pos, state);
    }

    /** Capacity in millibuckets, taken from the block; 0 if the block is no tank. */
    public int getCapacity() {
        return getBlockState().getBlock() instanceof TankBlock tank ? tank.getCapacity() : 0;
    }

    /** Sets the content, cut down to the capacity. */
    public void setFluid(FluidStack stack) {
        int amount = Math.min(stack.getAmount(), getCapacity());
        fluid = stack.isEmpty() || amount <= 0 ? FluidStack.EMPTY : new FluidStack(stack.getFluid(), amount);
        setChanged();
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        // Jede Seite (auch ohne Seite) sieht denselben Tank.
        if (cap == ForgeCapabilities.FLUID_HANDLER) {
            return fluidCap.cast();
        }
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        fluidCap.invalidate();
    }

    /** Ein Tank mit einer Fluessigkeit; gefuellt wird nur mit derselben Sorte. */
    private final class Tank implements IFluidHandler {
        @Override public int getTanks() { return 1; }
        @Override public FluidStack getFluidInTank(int tank) { return fluid; }
        @Override public int getTankCapacity(int tank) { return getCapacity(); }
        @Override public boolean isFluidValid(int tank, FluidStack stack) { return true; }

        @Override
        public int fill(FluidStack resource, FluidAction action) {
            if (resource.isEmpty()) return 0;
            if (!fluid.isEmpty() && fluid.getFluid() != resource.getFluid()) return 0;
            int filled = Math.min(getCapacity() - fluid.getAmount(), resource.getAmount());
            if (filled <= 0) return 0;
            if (action.execute()) {
                fluid = new FluidStack(resource.getFluid(), fluid.getAmount() + filled);
                setChanged();
            }
            return filled;
        }

        @Override
        public FluidStack drain(FluidStack resource, FluidAction action) {
            // Only the fluid that is stored can be drained.
            if (resource.isEmpty() || fluid.isEmpty() || resource.getFluid() != fluid.getFluid()) {
                return FluidStack.EMPTY;
            }
            return drain(resource.getAmount(), action);
        }

        @Override
        public FluidStack drain(int maxDrain, FluidAction action) {
            if (fluid.isEmpty() || maxDrain <= 0) return FluidStack.EMPTY;
            int drained = Math.min(maxDrain, fluid.getAmount());
            FluidStack out = new FluidStack(fluid.getFluid(), drained);
            if (action.execute()) {
                int left = fluid.getAmount() - drained;
                fluid = left > 0 ? new FluidStack(fluid.getFluid(), left) : FluidStack.EMPTY;
                setChanged();
            }
            return out;
        }
    }

    /** Gives the dropped item the content as the FLUID component; TankItem shows it. */
    @Override
    protected void collectImplicitComponents(DataComponentMap.Builder components) {
        super.collectImplicitComponents(components);
        if (!fluid.isEmpty()) {
            components.set(ModDataComponents.FLUID.get(), StoredFluid.of(fluid));
        }
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        if (!fluid.isEmpty()) {
            output.store("Fluid", StoredFluid.CODEC, StoredFluid.of(fluid));
        }
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // A missing or unknown fluid loads as an empty tank.
        fluid = input.read("Fluid", StoredFluid.CODEC).map(StoredFluid::toStack).orElse(FluidStack.EMPTY);
    }
}
