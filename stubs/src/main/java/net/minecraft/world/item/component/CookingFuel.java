// Stand-in for Minecraft's CookingFuel: only what the mod calls, from its calls.
package net.minecraft.world.item.component;

public record CookingFuel() {
}
