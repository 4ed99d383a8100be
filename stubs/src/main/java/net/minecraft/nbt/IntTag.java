// Stand-in for Minecraft's IntTag: only what the mod calls, from its calls.
package net.minecraft.nbt;

public record IntTag(int value) {
}
