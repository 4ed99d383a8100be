// Stand-in for Minecraft's InteractionHand: the two hands, from the mod's calls.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND,
    OFF_HAND
}
