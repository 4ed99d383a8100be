// Stand-in for Minecraft's Minecraft: only what the mod calls, from its calls.
package net.minecraft.client;

public class Minecraft {
}
