// Stand-in for Minecraft's SoundType: the named sound sets the mod's blocks use.
package net.minecraft.world.level.block;

public class SoundType {
    public static final SoundType STONE = new SoundType("stone");
    public static final SoundType WOOD = new SoundType("wood");
    public static final SoundType WOOL = new SoundType("wool");
    public static final SoundType METAL = new SoundType("metal");
    public static final SoundType CHAIN = new SoundType("chain");
    public static final SoundType COPPER = new SoundType("copper");
    public static final SoundType DEEPSLATE = new SoundType("deepslate");
    public static final SoundType NETHER_BRICKS = new SoundType("nether_bricks");

    private final String name;

    /**
     * Only a name here, while Minecraft's sound types carry volume, pitch and sound events.
     */
    public SoundType(String name) { this.name = name; }

    @Override
    public String toString() { return name; }
}
