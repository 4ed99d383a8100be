// Stand-in for Forge's IForgeMenuType: only what the mod calls, from its calls.
package net.minecraftforge.common.extensions;

public interface IForgeMenuType<T extends net.minecraft.world.inventory.AbstractContainerMenu> {
}
