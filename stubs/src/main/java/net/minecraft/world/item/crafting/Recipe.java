// Stand-in for Minecraft's Recipe: only what the mod calls, from its calls.
package net.minecraft.world.item.crafting;

public interface Recipe<T> {
}
