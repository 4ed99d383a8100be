// Stand-in for Minecraft's BlockSetType: only what the mod calls, from its calls.
package net.minecraft.world.level.block.state.properties;

public record BlockSetType(String name) {
}
