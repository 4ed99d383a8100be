// Stand-in for Forge's NetworkDirection: which way a message travels, with the buffer type it is written to.
package net.minecraftforge.network;

import net.minecraft.network.RegistryFriendlyByteBuf;

public class NetworkDirection<T> {
    public static final NetworkDirection<RegistryFriendlyByteBuf> PLAY_TO_SERVER = new NetworkDirection<>("PLAY_TO_SERVER");
    public static final NetworkDirection<RegistryFriendlyByteBuf> PLAY_TO_CLIENT = new NetworkDirection<>("PLAY_TO_CLIENT");

    private final String name;

    private NetworkDirection(String name) {
        this.name = name;
    }

    @Override
    public String toString() { return name; }
}
