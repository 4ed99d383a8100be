// Stand-in for Minecraft's Rarity: only what the mod calls, from its calls.
package net.minecraft.world.item;

public enum Rarity {
    ;
}
