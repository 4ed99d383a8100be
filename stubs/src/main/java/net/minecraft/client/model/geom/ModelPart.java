// Stand-in for Minecraft's ModelPart: a part's rotation in radians.
package net.minecraft.client.model.geom;

public final class ModelPart {
    public float xRot;
    public float yRot;
    public float zRot;
}
