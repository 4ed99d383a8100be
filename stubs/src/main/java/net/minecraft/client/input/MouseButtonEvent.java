// Stand-in for Minecraft's MouseButtonEvent: only what the mod calls, from its calls.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, int button) {
}
