// Stand-in for Minecraft's Mirror: flipping along north-south (LEFT_RIGHT) or east-west (FRONT_BACK).
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Mirror {
    NONE, LEFT_RIGHT, FRONT_BACK;

    /** The rotation that mirrors the given facing: a half turn when the facing lies on the flipped axis. */
    public Rotation getRotation(Direction dir) {
        Direction.Axis flipped = switch (this) {
            case NONE -> null;
            case LEFT_RIGHT -> Direction.Axis.Z;
            case FRONT_BACK -> Direction.Axis.X;
        };
        return dir.getAxis() == flipped ? Rotation.CLOCKWISE_180 : Rotation.NONE;
    }
}
