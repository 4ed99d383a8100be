// Stand-in for Minecraft's BlockPlaceContext: only what the mod calls, from its calls.
package net.minecraft.world.item.context;

public class BlockPlaceContext extends UseOnContext {
}
