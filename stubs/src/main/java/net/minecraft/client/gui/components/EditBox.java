// Stand-in for Minecraft's EditBox: only what the mod calls, from its calls.
package net.minecraft.client.gui.components;

public class EditBox {
}
