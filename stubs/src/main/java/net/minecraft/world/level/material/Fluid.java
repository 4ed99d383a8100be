// Stand-in for Minecraft's Fluid: only what the mod calls, from its calls.
package net.minecraft.world.level.material;

public abstract class Fluid {
}
