package de.alrinia.blockentity;

import de.alrinia.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

/** Generates FE from lava next to it: each adjacent lava source adds {@link #PER_SOURCE}, each adjacent flowing lava
 *  block {@link #PER_FLOWING} to the rate. */
public class LavaGeneratorBlockEntity extends PassiveGeneratorBlockEntity {

    public static final int PER_SOURCE = 30;
    public static final int PER_FLOWING = 10;

    public LavaGeneratorBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.LAVA_GENERATOR.get(), pos, state, 20000, 1000);
    }

    @Override
    protected int computeRate(Level level, BlockPos pos, BlockState state) {
        int rate = 0;
        for (Direction dir : Direction.values()) {
            FluidState fluid = level.getFluidState(pos.relative(dir));
            // Sources are checked first so a source block is never also counted as flowing.
            if (fluid.isSourceOfType(Fluids.LAVA)) {
                rate += PER_SOURCE;
            } else if (fluid.getType() == Fluids.FLOWING_LAVA) {
                rate += PER_FLOWING;
            }
        }
        return rate;
    }
}
