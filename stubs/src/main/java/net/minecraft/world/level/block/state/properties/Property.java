// Stand-in for Minecraft's Property: only what the mod calls, from its calls.
package net.minecraft.world.level.block.state.properties;

public abstract class Property<T extends Comparable<T>> {
}
