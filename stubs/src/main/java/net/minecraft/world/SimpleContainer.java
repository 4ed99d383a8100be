// Stand-in for Minecraft's SimpleContainer: only what the mod calls, from its calls.
package net.minecraft.world;

public class SimpleContainer implements Container {
}
