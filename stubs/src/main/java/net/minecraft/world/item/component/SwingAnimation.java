// Stand-in for Minecraft's SwingAnimation: only what the mod calls, from its calls.
package net.minecraft.world.item.component;

public record SwingAnimation() {
}
