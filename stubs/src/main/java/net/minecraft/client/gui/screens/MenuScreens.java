// Stand-in for Minecraft's MenuScreens: only what the mod calls, from its calls.
package net.minecraft.client.gui.screens;

public class MenuScreens {
}
