// Stand-in for Minecraft's ParticleTypes: only what the mod calls, from its calls.
package net.minecraft.core.particles;

public class ParticleTypes {
}
