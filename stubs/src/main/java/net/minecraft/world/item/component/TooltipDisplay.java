// Stand-in for Minecraft's TooltipDisplay: only what the mod calls, from its calls.
package net.minecraft.world.item.component;

public record TooltipDisplay() {
}
