// Stand-in for Minecraft's Screen: only what the mod calls, from its calls.
package net.minecraft.client.gui.screens;

public abstract class Screen {
}
