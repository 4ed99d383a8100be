// Stand-in for Minecraft's MenuType: only what the mod calls, from its calls.
package net.minecraft.world.inventory;

public class MenuType<T extends AbstractContainerMenu> {
}
