// Stand-in for Minecraft's TooltipDisplay: passed to appendHoverText; the mod reads nothing from it.
package net.minecraft.world.item.component;

public record TooltipDisplay() {
}
