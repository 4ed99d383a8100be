// Stand-in for Minecraft's Packet: only what the mod calls, from its calls.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
