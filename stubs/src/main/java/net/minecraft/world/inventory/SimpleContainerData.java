// Stand-in for Minecraft's SimpleContainerData: only what the mod calls, from its calls.
package net.minecraft.world.inventory;

public class SimpleContainerData implements ContainerData {
}
