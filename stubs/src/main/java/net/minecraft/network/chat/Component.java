// Stand-in for Minecraft's Component: only what the mod calls, from its calls.
package net.minecraft.network.chat;

public interface Component {
}
