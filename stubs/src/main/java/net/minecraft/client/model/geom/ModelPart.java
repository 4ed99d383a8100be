// Stand-in for Minecraft's ModelPart: only what the mod calls, from its calls.
package net.minecraft.client.model.geom;

public final class ModelPart {
}
