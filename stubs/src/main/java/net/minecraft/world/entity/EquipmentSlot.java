// Stand-in for Minecraft's EquipmentSlot: only what the mod calls, from its calls.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    ;
}
