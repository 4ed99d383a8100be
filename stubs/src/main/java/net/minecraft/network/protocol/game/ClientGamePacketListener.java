// Stand-in for Minecraft's ClientGamePacketListener: only what the mod calls, from its calls.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}
