/*
 * Casing block of the blast furnace, with its own block entity. The boolean FORMED state is false
 * by default and controls three things: how the block renders, whether it hides neighbouring
 * faces, and whether skylight passes through. An unformed casing behaves like an ordinary solid
 * model block. A formed casing is drawn as nothing and lets light through.
 */
package de.alrinia.block;

import de.alrinia.blockentity.BlastFurnaceCasingBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Gehäuseblock des Hochofens. Ist {@link #FORMED} gesetzt, wird der Block nicht als Modell
 * gerendert, verdeckt nichts und lässt Himmelslicht durch.
 */
public class BlastFurnaceCasingBlock extends BaseEntityBlock {

    /**
     * Read by the rendering, occlusion and skylight overrides below. The constructor sets it to
     * false by default.
     */
    public static final BooleanProperty FORMED = BooleanProperty.create("formed");

    public BlastFurnaceCasingBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FORMED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FORMED);
    }

    // Geformt: unsichtbar, ungeformt: normales Blockmodell.
    @Override protected RenderShape getRenderShape(BlockState state) {
        return state.getValue(FORMED) ? RenderShape.INVISIBLE : RenderShape.MODEL;
    }

    @Override
    protected VoxelShape getOcclusionShape(BlockState state) {
        // With an empty occlusion shape, faces of neighbouring blocks next to a formed casing are
        // still drawn instead of being culled.
        return state.getValue(FORMED) ? Shapes.empty() : super.getOcclusionShape(state);
    }

    @Override
    protected boolean propagatesSkylightDown(BlockState state) {
        // Unformed casings block skylight like a normal block. Formed ones let it pass.
        return state.getValue(FORMED);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Every casing gets its own block entity, whatever its FORMED value.
        return new BlastFurnaceCasingBlockEntity(pos, state);
    }
}
