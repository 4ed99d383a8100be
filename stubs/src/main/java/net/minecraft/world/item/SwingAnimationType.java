// Stand-in for Minecraft's SwingAnimationType: the swing kinds the mod names, from its calls.
package net.minecraft.world.item;

public enum SwingAnimationType {
    STAB
}
