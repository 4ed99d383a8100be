// Stand-in for Minecraft's ContainerInput: only what the mod calls, from its calls.
package net.minecraft.world.inventory;

public enum ContainerInput {
    ;
}
