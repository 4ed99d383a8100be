// Stand-in for Minecraft's FriendlyByteBuf: only what the mod calls, from its calls.
package net.minecraft.network;

public class FriendlyByteBuf {
}
