// Stand-in for Minecraft's SwingAnimation component: a swing kind and its length in ticks, from the mod's calls.
package net.minecraft.world.item.component;

import net.minecraft.world.item.SwingAnimationType;

public record SwingAnimation(SwingAnimationType type, int duration) {
}
