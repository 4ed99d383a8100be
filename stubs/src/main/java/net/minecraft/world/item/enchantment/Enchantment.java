// Stand-in for Minecraft's Enchantment: only what the mod calls, from its calls.
package net.minecraft.world.item.enchantment;

public record Enchantment() {
}
