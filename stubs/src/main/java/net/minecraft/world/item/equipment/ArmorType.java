// Stand-in for Minecraft's ArmorType: the armour pieces the mod names, from its calls.
package net.minecraft.world.item.equipment;

public enum ArmorType {
    HELMET,
    CHESTPLATE,
    LEGGINGS,
    BOOTS,
    BODY
}
