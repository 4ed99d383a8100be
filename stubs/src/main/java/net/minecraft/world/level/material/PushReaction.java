// Stand-in for Minecraft's PushReaction: only what the mod calls, from its calls.
package net.minecraft.world.level.material;

public enum PushReaction {
    ;
}
