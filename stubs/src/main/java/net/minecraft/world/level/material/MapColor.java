// Stand-in for Minecraft's MapColor: the named map colours the mod's blocks use.
package net.minecraft.world.level.material;

public final class MapColor {
    public static final MapColor STONE = new MapColor("stone");
    public static final MapColor WOOD = new MapColor("wood");
    public static final MapColor WOOL = new MapColor("wool");
    public static final MapColor METAL = new MapColor("metal");
    public static final MapColor DEEPSLATE = new MapColor("deepslate");
    public static final MapColor COLOR_BLACK = new MapColor("color_black");
    public static final MapColor COLOR_BLUE = new MapColor("color_blue");
    public static final MapColor COLOR_CYAN = new MapColor("color_cyan");
    public static final MapColor COLOR_GRAY = new MapColor("color_gray");
    public static final MapColor COLOR_LIGHT_BLUE = new MapColor("color_light_blue");
    public static final MapColor COLOR_LIGHT_GRAY = new MapColor("color_light_gray");
    public static final MapColor COLOR_ORANGE = new MapColor("color_orange");
    public static final MapColor COLOR_PURPLE = new MapColor("color_purple");
    public static final MapColor COLOR_RED = new MapColor("color_red");
    public static final MapColor COLOR_YELLOW = new MapColor("color_yellow");

    /**
     * Only a name is held, whereas Minecraft's map colours carry a numeric id and an RGB value.
     */
    private final String name;

    private MapColor(String name) { this.name = name; }

    @Override
    public String toString() { return name; }
}
