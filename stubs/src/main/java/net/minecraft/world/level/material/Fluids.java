// Stand-in for Minecraft's Fluids: only what the mod calls, from its calls.
package net.minecraft.world.level.material;

public class Fluids {
}
