package de.alrinia.machine;

import net.minecraft.core.Direction;

/** Maschinenseite relativ zur Blickrichtung des Blocks. */
public enum RelativeSide {
    FRONT, BACK, LEFT, RIGHT, TOP, BOTTOM;

    public String translationKey() {
        return "gui.alrinia.side." + name().toLowerCase();
    }

    /** Die konkrete Welt-Richtung dieser Seite bei gegebener Blickrichtung der Maschine. */
    public Direction toDirection(Direction front) {
        // TOP and BOTTOM are always UP and DOWN, whatever the front is.
        return switch (this) {
            case FRONT -> front;
            case BACK -> front.getOpposite();
            case LEFT -> front.getClockWise();
            case RIGHT -> front.getCounterClockWise();
            case TOP -> Direction.UP;
            case BOTTOM -> Direction.DOWN;
        };
    }

    /** Zur Weltrichtung die zugehörige Maschinenseite (FRONT, falls keine passt). */
    public static RelativeSide of(Direction front, Direction side) {
        for (RelativeSide candidate : values()) {
            if (candidate.toDirection(front) == side) return candidate;
        }
        // Fallback for a direction no side maps to.
        return FRONT;
    }
}
