// Stand-in for Minecraft's Items: only what the mod calls, from its calls.
package net.minecraft.world.item;

public class Items {
}
