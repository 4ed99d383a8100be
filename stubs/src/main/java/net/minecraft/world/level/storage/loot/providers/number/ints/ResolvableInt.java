// Stand-in for Minecraft's ResolvableInt: only what the mod calls, from its calls.
package net.minecraft.world.level.storage.loot.providers.number.ints;

public interface ResolvableInt {
}
