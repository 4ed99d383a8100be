// Stand-in for Minecraft's ArmorMaterial: only what the mod calls, from its calls.
package net.minecraft.world.item.equipment;

public record ArmorMaterial() {
}
