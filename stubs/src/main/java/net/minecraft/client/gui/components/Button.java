// Stand-in for Minecraft's Button: only what the mod calls, from its calls.
package net.minecraft.client.gui.components;

public class Button {
}
