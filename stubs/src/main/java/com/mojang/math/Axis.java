// Stand-in for Mojang's Axis: a rotation axis as a unit vector, from the mod's calls.
package com.mojang.math;

public interface Axis {
    Axis XP = () -> new float[] {1, 0, 0};
    Axis ZP = () -> new float[] {0, 0, 1};

    /** The unit vector (x, y, z). */
    float[] direction();
}
