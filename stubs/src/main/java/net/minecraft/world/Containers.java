// Stand-in for Minecraft's Containers: only what the mod calls, from its calls.
package net.minecraft.world;

public class Containers {
}
