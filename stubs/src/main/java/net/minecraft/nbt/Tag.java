// Stand-in for Minecraft's Tag: the common type of the NBT values the mod passes around.
package net.minecraft.nbt;

public interface Tag {
}
