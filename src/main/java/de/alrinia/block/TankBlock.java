package de.alrinia.block;

import de.alrinia.blockentity.TankBlockEntity;
import de.alrinia.logistics.StoredFluid;
import de.alrinia.registry.ModDataComponents;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Fluessigkeitstank; die drei Stufen unterscheiden sich nur in der Kapazitaet. Der Inhalt
 * wandert ueber die {@link ModDataComponents#FLUID}-Komponente ins Item und beim Setzen zurueck.
 */
public class TankBlock extends BaseEntityBlock {

    /** Kapazitaet in Millibuckets. */
    private final int capacity;

    public TankBlock(BlockBehaviour.Properties properties, int capacity) {
        super(properties);
        this.capacity = capacity;
    }

    public int getCapacity() {
        return capacity;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // One block entity type serves all tiers; the block entity reads the capacity from here.
        return new TankBlockEntity(pos, state);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // Inhalt aus dem Item in den Tank uebernehmen.
        StoredFluid stored = stack.get(ModDataComponents.FLUID.get());
        if (stored != null && level.getBlockEntity(pos) instanceof TankBlockEntity tank) {
            tank.setFluid(stored.toStack());
        }
    }
}
