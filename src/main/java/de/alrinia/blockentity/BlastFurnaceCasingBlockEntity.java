/*
 * Turns a furnace casing into a forwarding point for energy and item-handler capabilities to the
 * controller whose 3×3×3 cube contains it. A controller is looked up only while the casing's own
 * FORMED property is true. A cached controller is reused while it is not removed, still formed and
 * still covering this casing. Otherwise a 5×5×5 scan around the casing finds a new one, or null.
 */
package de.alrinia.blockentity;

import de.alrinia.block.BlastFurnaceCasingBlock;
import de.alrinia.energy.EnergyUtil;
import de.alrinia.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;

public class BlastFurnaceCasingBlockEntity extends BlockEntity {

    /**
     * May be stale; controller() revalidates it on every call before use.
     */
    private BlastFurnaceBlockEntity cached;

    public BlastFurnaceCasingBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.BLAST_FURNACE_CASING.get(), pos, state);
    }

    /** The controller this casing belongs to, or null if not bound. */
    public BlastFurnaceBlockEntity controller() {
        if (level == null) return null;
        BlockState s = getBlockState();
        // The FORMED property set by the controller gates the lookup, so unformed casings never
        // scan.
        if (!s.hasProperty(BlastFurnaceCasingBlock.FORMED)
                || !s.getValue(BlastFurnaceCasingBlock.FORMED)) return null;

        if (cached != null && !cached.isRemoved()
                && cached.getFormedState() == 1 && cached.containsPos(worldPosition)) {
            return cached;
        }
        // Clearing the cache first means a failed scan leaves no stale controller behind.
        cached = null;
        // Scan the surrounding volume for a formed controller whose 3×3×3 covers us.
        // The controller is at most 2 blocks away in any axis.
        for (BlockPos p : BlockPos.betweenClosed(worldPosition.offset(-2, -2, -2), worldPosition.offset(2, 2, 2))) {
            // The first formed controller in scan order whose cube contains this casing is taken
            // and cached.
            if (EnergyUtil.loaded(level, p) instanceof BlastFurnaceBlockEntity be
                    && be.getFormedState() == 1 && be.containsPos(worldPosition)) {
                cached = be;
                return be;
            }
        }
        return null;
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        if (cap == ForgeCapabilities.ENERGY || cap == ForgeCapabilities.ITEM_HANDLER) {
            BlastFurnaceBlockEntity c = controller();
            if (c != null) {
                // Energy is requested from the controller with a null side, while item-handler
                // requests keep the side this casing was asked on.
                return c.getCapability(cap, cap == ForgeCapabilities.ENERGY ? null : side);
            }
            // An unbound casing exposes neither energy nor items.
            return LazyOptional.empty();
        }
        return super.getCapability(cap, side);
    }
}
