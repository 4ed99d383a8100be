// Stand-in for Minecraft's ItemContainerContents: only what the mod calls, from its calls.
package net.minecraft.world.item.component;

public final class ItemContainerContents {
}
