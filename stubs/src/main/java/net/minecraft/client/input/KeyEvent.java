// Stand-in for Minecraft's KeyEvent: only what the mod calls, from its calls.
package net.minecraft.client.input;

public record KeyEvent(int key, int scancode, int modifiers) {
}
