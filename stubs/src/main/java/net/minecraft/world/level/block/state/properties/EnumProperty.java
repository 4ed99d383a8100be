// Stand-in for Minecraft's EnumProperty: only what the mod calls, from its calls.
package net.minecraft.world.level.block.state.properties;

public final class EnumProperty<T extends Enum<T> & net.minecraft.util.StringRepresentable> extends Property<T> {
}
