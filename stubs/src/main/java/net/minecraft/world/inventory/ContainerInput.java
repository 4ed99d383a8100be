// Stand-in for Minecraft's ContainerInput: the kinds of slot click, from the mod's calls.
package net.minecraft.world.inventory;

public enum ContainerInput {
    PICKUP,
    QUICK_MOVE
}
