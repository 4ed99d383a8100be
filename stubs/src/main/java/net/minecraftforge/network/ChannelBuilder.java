// Stand-in for Forge's ChannelBuilder: only what the mod calls, from its calls.
package net.minecraftforge.network;

public class ChannelBuilder {
}
