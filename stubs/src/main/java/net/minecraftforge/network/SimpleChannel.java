// Stand-in for Forge's SimpleChannel: only what the mod calls, from its calls.
package net.minecraftforge.network;

public class SimpleChannel {
}
