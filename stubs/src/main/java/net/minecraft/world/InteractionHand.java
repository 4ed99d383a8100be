// Stand-in for Minecraft's InteractionHand: only what the mod calls, from its calls.
package net.minecraft.world;

public enum InteractionHand {
    ;
}
