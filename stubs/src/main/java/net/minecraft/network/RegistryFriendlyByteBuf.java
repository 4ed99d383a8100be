// Stand-in for Minecraft's RegistryFriendlyByteBuf: a FriendlyByteBuf (registries are the global ones here), from the mod's calls.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    public RegistryFriendlyByteBuf(ByteBuf source) {
        super(source);
    }

    /** Over a new growing heap buffer. */
    public RegistryFriendlyByteBuf() {
        super();
    }
}
