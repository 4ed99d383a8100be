// Stand-in for Minecraft's StringRepresentable: a value with a lower-case serialized name, from the mod's calls.
package net.minecraft.util;

public interface StringRepresentable {
    String getSerializedName();
}
