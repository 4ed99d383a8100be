// Stand-in for Minecraft's UseOnContext: only what the mod calls, from its calls.
package net.minecraft.world.item.context;

public class UseOnContext {
}
