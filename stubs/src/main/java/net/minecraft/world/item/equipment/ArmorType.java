// Stand-in for Minecraft's ArmorType: only what the mod calls, from its calls.
package net.minecraft.world.item.equipment;

public enum ArmorType {
    ;
}
