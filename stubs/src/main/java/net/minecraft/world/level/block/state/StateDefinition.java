// Stand-in for Minecraft's StateDefinition: only what the mod calls, from its calls.
package net.minecraft.world.level.block.state;

public class StateDefinition<O, S> {
    public static class Builder<O, S> { }
}
