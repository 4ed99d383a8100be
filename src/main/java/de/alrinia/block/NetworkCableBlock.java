package de.alrinia.block;

import de.alrinia.storage.NetworkNode;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Network cable: a node without block entity that the network scan passes through. */
public class NetworkCableBlock extends Block implements NetworkNode {

    // Duenner Kern in der Blockmitte.
    private static final VoxelShape SHAPE = Block.box(5, 5, 5, 11, 11, 11);

    public NetworkCableBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return SHAPE;
    }
}
