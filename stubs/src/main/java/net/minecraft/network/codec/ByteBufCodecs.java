// Stand-in for Minecraft's ByteBufCodecs: only what the mod calls, from its calls.
package net.minecraft.network.codec;

public interface ByteBufCodecs {
}
