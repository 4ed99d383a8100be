// Stand-in for Minecraft's SwingAnimationType: only what the mod calls, from its calls.
package net.minecraft.world.item;

public enum SwingAnimationType {
    ;
}
