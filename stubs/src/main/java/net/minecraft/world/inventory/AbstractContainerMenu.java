// Stand-in for Minecraft's AbstractContainerMenu: only what the mod calls, from its calls.
package net.minecraft.world.inventory;

public abstract class AbstractContainerMenu {
}
