// Stand-in for Forge's NetworkDirection: only what the mod calls, from its calls.
package net.minecraftforge.network;

public class NetworkDirection<T> {
}
