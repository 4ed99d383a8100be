// Stand-in for Minecraft's AABB: only what the mod calls, from its calls.
package net.minecraft.world.phys;

public class AABB {
}
