package de.alrinia.block;

import de.alrinia.quarry.FrameShape;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/**
 * Rahmenblock der Quarry. {@link #SHAPE} setzt der Controller, sobald der Rahmen erkannt ist
 * (Schiene, Ecke, Pfeiler); lose Rahmenbloecke bleiben {@link FrameShape#NONE}.
 */
public class QuarryFrameBlock extends Block {

    public static final EnumProperty<FrameShape> SHAPE = EnumProperty.create("shape", FrameShape.class);

    public QuarryFrameBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Frisch gesetzte Bloecke gehoeren noch zu keinem Rahmen.
        registerDefaultState(stateDefinition.any().setValue(SHAPE, FrameShape.NONE));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(SHAPE);
    }
}
