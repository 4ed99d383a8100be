// Stand-in for Minecraft's ItemDisplayContext: only what the mod calls, from its calls.
package net.minecraft.world.item;

public enum ItemDisplayContext {
    ;
}
