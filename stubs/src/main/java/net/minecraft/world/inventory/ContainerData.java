// Stand-in for Minecraft's ContainerData: only what the mod calls, from its calls.
package net.minecraft.world.inventory;

public interface ContainerData {
}
