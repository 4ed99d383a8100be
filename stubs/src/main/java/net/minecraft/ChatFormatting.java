// Stand-in for Minecraft's ChatFormatting: only what the mod calls, from its calls.
package net.minecraft;

public enum ChatFormatting {
    ;
}
