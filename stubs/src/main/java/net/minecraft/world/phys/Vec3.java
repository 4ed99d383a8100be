// Stand-in for Minecraft's Vec3: only what the mod calls, from its calls.
package net.minecraft.world.phys;

public class Vec3 {
}
