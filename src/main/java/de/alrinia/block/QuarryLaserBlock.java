package de.alrinia.block;

import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/**
 * Quarry-Laser: liegt er am Controller an, baut er den Block vor seiner Front
 * ({@code pos.relative(FACING)}) ab. {@link #LIT} setzt der Controller, solange der Laser arbeitet.
 */
public class QuarryLaserBlock extends Block {

    /** The vanilla six-way FACING, so the Kowalski stick's rotate mode turns the laser. */
    public static final EnumProperty<Direction> FACING = BlockStateProperties.FACING;
    public static final BooleanProperty LIT = BlockStateProperties.LIT;

    public QuarryLaserBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(LIT, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, LIT);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Die Front zeigt dorthin, wohin der Spieler schaut (auch nach oben oder unten).
        return defaultBlockState().setValue(FACING, context.getNearestLookingDirection());
    }
}
