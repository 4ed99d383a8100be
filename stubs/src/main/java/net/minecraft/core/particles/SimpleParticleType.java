// Stand-in for Minecraft's SimpleParticleType: a particle without options, named by its id.
package net.minecraft.core.particles;

import net.minecraft.resources.Identifier;

public record SimpleParticleType(Identifier id) implements ParticleOptions {
}
