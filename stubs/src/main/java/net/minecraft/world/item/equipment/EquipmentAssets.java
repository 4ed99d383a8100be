// Stand-in for Minecraft's EquipmentAssets: only what the mod calls, from its calls.
package net.minecraft.world.item.equipment;

public interface EquipmentAssets {
}
