// Stand-in for Minecraft's HumanoidArm: only what the mod calls, from its calls.
package net.minecraft.world.entity;

public enum HumanoidArm {
    ;
}
