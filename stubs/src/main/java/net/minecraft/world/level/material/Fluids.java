// Stand-in for Minecraft's Fluids: empty, water and lava, each as source and flowing, registered in BuiltInRegistries.FLUID; water tagged.
package net.minecraft.world.level.material;

import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.FluidTags;

public class Fluids {
    public static final Fluid EMPTY = register("empty", new Plain(false));
    public static final Fluid WATER = register("water", new Plain(true));
    public static final Fluid FLOWING_WATER = register("flowing_water", new Plain(false));
    public static final Fluid LAVA = register("lava", new Plain(true));
    public static final Fluid FLOWING_LAVA = register("flowing_lava", new Plain(false));

    // Vanilla-Tag des Wassers: Quelle und fliessend.
    static {
        // Tags are fixed in code here, unlike Minecraft's data-pack tags, and no lava tag is
        // filled.
        BuiltInRegistries.FLUID.tagged(FluidTags.WATER).addAll(List.of(WATER, FLOWING_WATER));
    }

    private static Fluid register(String name, Fluid fluid) {
        BuiltInRegistries.FLUID.register(Identifier.withDefaultNamespace(name), fluid);
        return fluid;
    }

    private static final class Plain extends Fluid {
        private final boolean source;

        Plain(boolean source) { this.source = source; }

        @Override
        public boolean isSource(FluidState state) { return source; }
    }
}
