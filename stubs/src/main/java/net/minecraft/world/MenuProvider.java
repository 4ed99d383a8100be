// Stand-in for Minecraft's MenuProvider: only what the mod calls, from its calls.
package net.minecraft.world;

public interface MenuProvider {
}
