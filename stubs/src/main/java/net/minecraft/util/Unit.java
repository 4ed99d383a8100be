// Stand-in for Minecraft's Unit: the one-value type, from the mod's calls.
package net.minecraft.util;

public enum Unit {
    INSTANCE;
}
