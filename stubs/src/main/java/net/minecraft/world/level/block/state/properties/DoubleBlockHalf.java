// Stand-in for Minecraft's DoubleBlockHalf: the lower or upper half of a two-block-high block.
package net.minecraft.world.level.block.state.properties;

public enum DoubleBlockHalf implements net.minecraft.util.StringRepresentable {
    LOWER, UPPER;

    @Override
    public String getSerializedName() { return name().toLowerCase(java.util.Locale.ROOT); }
}
