// Stand-in for Minecraft's ItemUseAnimation: only what the mod calls, from its calls.
package net.minecraft.world.item;

public enum ItemUseAnimation {
    ;
}
