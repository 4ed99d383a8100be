// Stand-in for Minecraft's ContainerHelper: only what the mod calls, from its calls.
package net.minecraft.world;

public class ContainerHelper {
}
