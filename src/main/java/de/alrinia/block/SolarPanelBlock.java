package de.alrinia.block;

import de.alrinia.blockentity.PassiveGeneratorBlockEntity;
import de.alrinia.blockentity.SolarPanelBlockEntity;
import de.alrinia.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Solar-Panel einer Stufe; die Leistung steckt im Block, die Logik in {@link SolarPanelBlockEntity}. */
public class SolarPanelBlock extends PassiveGeneratorBlock {

    private final int fePerTick;

    public SolarPanelBlock(BlockBehaviour.Properties properties, int fePerTick) {
        super(properties);
        this.fePerTick = fePerTick;
    }

    /** Output in FE/t at daylight under open sky; rain halves it in the block entity. */
    public int getPeakRate() {
        return fePerTick;
    }

    @Override
    protected BlockEntityType<? extends PassiveGeneratorBlockEntity> type() {
        // All tiers share one block entity type.
        return ModBlockEntities.SOLAR_PANEL.get();
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new SolarPanelBlockEntity(pos, state);
    }
}
