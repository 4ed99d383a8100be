// Stand-in for Minecraft's ContainerUser: only what the mod calls, from its calls.
package net.minecraft.world.entity;

public interface ContainerUser {
}
