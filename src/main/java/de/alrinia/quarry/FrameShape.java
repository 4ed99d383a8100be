/*
 * Lists the segment shapes of the quarry frame, each paired with the lowercase name that
 * getSerializedName returns through StringRepresentable.
 */
package de.alrinia.quarry;

import net.minecraft.util.StringRepresentable;

/** Form eines Rahmen-Segments des Steinbruchs. */
public enum FrameShape implements StringRepresentable {
    NONE("none"),
    RAIL_X("rail_x"),
    RAIL_Z("rail_z"),
    CORNER("corner"),
    PILLAR("pillar");

    private final String name;

    FrameShape(String name) {
        this.name = name;
    }

    @Override
    public String getSerializedName() {
        return name;
    }
}
