// Stand-in for Minecraft's Item: only what the mod calls, from its calls.
package net.minecraft.world.item;

public class Item {
    public static class Properties { }
    public interface TooltipContext { }
}
