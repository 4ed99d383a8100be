// Stand-in for Minecraft's ArmorType: the armour pieces the mod names, from its calls.
package net.minecraft.world.item.equipment;

import net.minecraft.world.entity.EquipmentSlot;

public enum ArmorType {
    HELMET(EquipmentSlot.HEAD),
    CHESTPLATE(EquipmentSlot.CHEST),
    LEGGINGS(EquipmentSlot.LEGS),
    BOOTS(EquipmentSlot.FEET),
    BODY(EquipmentSlot.CHEST);

    private final EquipmentSlot slot;

    ArmorType(EquipmentSlot slot) { this.slot = slot; }

    /** The equipment slot the piece is worn in. */
    public EquipmentSlot getSlot() { return slot; }
}
