// Stand-in for Minecraft's VoxelShape: only what the mod calls, from its calls.
package net.minecraft.world.phys.shapes;

public class VoxelShape {
}
