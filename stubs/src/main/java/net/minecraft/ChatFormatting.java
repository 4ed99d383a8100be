// Stand-in for Minecraft's ChatFormatting: the text colours the mod styles with, each with its RGB value.
package net.minecraft;

public enum ChatFormatting {
    DARK_GRAY(0x555555), BLUE(0x5555FF), GREEN(0x55FF55), AQUA(0x55FFFF), RED(0xFF5555),
    LIGHT_PURPLE(0xFF55FF), YELLOW(0xFFFF55), GOLD(0xFFAA00), GRAY(0xAAAAAA);

    private final int color;

    ChatFormatting(int color) {
        this.color = color;
    }

    public Integer getColor() { return color; }
}
