// Stand-in for Minecraft's DimensionType: sky light and build height of a dimension.
package net.minecraft.world.level.dimension;

public record DimensionType(boolean hasSkyLight, int minY, int height) {
}
