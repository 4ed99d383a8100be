// Stand-in for Minecraft's StreamCodec: only what the mod calls, from its calls.
package net.minecraft.network.codec;

public interface StreamCodec<B, V> {
}
