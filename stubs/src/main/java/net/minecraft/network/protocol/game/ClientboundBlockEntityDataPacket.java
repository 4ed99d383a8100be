// Stand-in for Minecraft's ClientboundBlockEntityDataPacket: only what the mod calls, from its calls.
package net.minecraft.network.protocol.game;

public class ClientboundBlockEntityDataPacket implements net.minecraft.network.protocol.Packet<ClientGamePacketListener> {
}
