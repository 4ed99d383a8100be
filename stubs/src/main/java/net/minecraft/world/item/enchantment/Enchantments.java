// Stand-in for Minecraft's Enchantments: only what the mod calls, from its calls.
package net.minecraft.world.item.enchantment;

public class Enchantments {
}
