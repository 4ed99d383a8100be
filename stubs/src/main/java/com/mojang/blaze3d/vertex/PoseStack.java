// Stand-in for Mojang's PoseStack: a 4x4 transform (row-major) that translations and rotations multiply into.
package com.mojang.blaze3d.vertex;

import com.mojang.math.Axis;

public class PoseStack {
    /**
     * A single matrix with no push or pop, unlike Minecraft's PoseStack, which keeps a stack of
     * poses; values here are doubles, where Minecraft keeps float matrices.
     */
    private final double[] m = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};

    public void translate(double x, double y, double z) {
        multiply(new double[] {1, 0, 0, x, 0, 1, 0, y, 0, 0, 1, z, 0, 0, 0, 1});
    }

    public void translate(float x, float y, float z) {
        translate((double) x, (double) y, (double) z);
    }

    /** Rotation by degrees about the axis (right-handed). */
    public void rotateDegrees(Axis axis, float degrees) {
        float[] a = axis.direction();
        double r = Math.toRadians(degrees), c = Math.cos(r), s = Math.sin(r), t = 1 - c;
        double x = a[0], y = a[1], z = a[2];
        multiply(new double[] {
                t * x * x + c, t * x * y - s * z, t * x * z + s * y, 0,
                t * x * y + s * z, t * y * y + c, t * y * z - s * x, 0,
                t * x * z - s * y, t * y * z + s * x, t * z * z + c, 0,
                0, 0, 0, 1});
    }

    private void multiply(double[] o) {
        double[] r = new double[16];
        for (int i = 0; i < 4; i++)
            for (int j = 0; j < 4; j++)
                for (int k = 0; k < 4; k++) r[i * 4 + j] += m[i * 4 + k] * o[k * 4 + j];
        System.arraycopy(r, 0, m, 0, 16);
    }
}
