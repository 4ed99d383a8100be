// Stand-in for Minecraft's ItemUseAnimation: how an item in use is shown, from the mod's calls.
package net.minecraft.world.item;

public enum ItemUseAnimation {
    NONE,
    TOOT_HORN
}
