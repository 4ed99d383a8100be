// Stand-in for Minecraft's Shapes: only what the mod calls, from its calls.
package net.minecraft.world.phys.shapes;

public final class Shapes {
}
