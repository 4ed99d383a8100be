// Stand-in for Minecraft's IntTag: one int NBT value, from the mod's calls.
package net.minecraft.nbt;

public record IntTag(int value) implements Tag {
    public static IntTag valueOf(int value) {
        return new IntTag(value);
    }
}
