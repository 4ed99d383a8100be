// Stand-in for Minecraft's BlockSetType: a named set of door/trapdoor behaviour.
package net.minecraft.world.level.block.state.properties;

public record BlockSetType(String name) {
    public static final BlockSetType COPPER = new BlockSetType("copper");
}
