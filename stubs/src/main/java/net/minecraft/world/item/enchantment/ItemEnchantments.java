// Stand-in for Minecraft's ItemEnchantments: only what the mod calls, from its calls.
package net.minecraft.world.item.enchantment;

public class ItemEnchantments {
}
