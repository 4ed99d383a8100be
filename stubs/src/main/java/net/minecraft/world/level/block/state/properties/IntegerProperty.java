// Stand-in for Minecraft's IntegerProperty: only what the mod calls, from its calls.
package net.minecraft.world.level.block.state.properties;

public final class IntegerProperty extends Property<Integer> {
}
