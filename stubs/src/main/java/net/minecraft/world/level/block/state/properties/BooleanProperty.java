// Stand-in for Minecraft's BooleanProperty: only what the mod calls, from its calls.
package net.minecraft.world.level.block.state.properties;

public final class BooleanProperty extends Property<Boolean> {
}
