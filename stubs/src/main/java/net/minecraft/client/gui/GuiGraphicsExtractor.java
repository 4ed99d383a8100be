// Stand-in for Minecraft's GuiGraphicsExtractor: only what the mod calls, from its calls.
package net.minecraft.client.gui;

public class GuiGraphicsExtractor {
}
