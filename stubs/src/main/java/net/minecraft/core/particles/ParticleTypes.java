// Stand-in for Minecraft's ParticleTypes: the vanilla particles the mod spawns.
package net.minecraft.core.particles;

import net.minecraft.resources.Identifier;

public class ParticleTypes {
    public static final SimpleParticleType SMOKE = type("smoke");
    public static final SimpleParticleType LARGE_SMOKE = type("large_smoke");
    public static final SimpleParticleType CAMPFIRE_COSY_SMOKE = type("campfire_cosy_smoke");
    public static final SimpleParticleType FLAME = type("flame");
    public static final SimpleParticleType SMALL_FLAME = type("small_flame");
    public static final SimpleParticleType CLOUD = type("cloud");
    public static final SimpleParticleType CRIT = type("crit");
    public static final SimpleParticleType ELECTRIC_SPARK = type("electric_spark");

    private static SimpleParticleType type(String path) {
        // Built but never registered, unlike Minecraft, which registers each type under its id.
        return new SimpleParticleType(Identifier.withDefaultNamespace(path));
    }
}
