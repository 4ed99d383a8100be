// Stand-in for Minecraft's CookingFuel component: an item's burn time in ticks, from the mod's calls.
package net.minecraft.world.item.component;

public record CookingFuel(int burnTime) {
}
