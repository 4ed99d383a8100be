// Stand-in for Minecraft's EquipmentAsset: the element type of equipment asset keys, from the mod's calls.
package net.minecraft.world.item.equipment;

public interface EquipmentAsset {
}
