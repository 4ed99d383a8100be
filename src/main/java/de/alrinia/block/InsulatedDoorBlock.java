package de.alrinia.block;

import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockSetType;

/** {@link DoorBlock} mit dem Verhalten einer Kupfertuer ({@link BlockSetType#COPPER}). */
public class InsulatedDoorBlock extends DoorBlock {

    public InsulatedDoorBlock(BlockBehaviour.Properties properties) {
        // Sounds and opening rules come from the COPPER block set type.
        super(BlockSetType.COPPER, properties);
    }

}
