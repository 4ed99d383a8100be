// Stand-in for Minecraft's ItemStack: only what the mod calls, from its calls.
package net.minecraft.world.item;

public final class ItemStack {
}
