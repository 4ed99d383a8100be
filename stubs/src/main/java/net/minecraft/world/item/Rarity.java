// Stand-in for Minecraft's Rarity: the rarities the mod names, from its calls.
package net.minecraft.world.item;

public enum Rarity {
    COMMON,
    UNCOMMON,
    RARE,
    EPIC
}
