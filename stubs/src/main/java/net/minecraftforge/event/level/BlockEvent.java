// Stand-in for Forge's BlockEvent: only what the mod calls, from its calls.
package net.minecraftforge.event.level;

public abstract class BlockEvent {
    public static class BreakEvent extends BlockEvent { }
    public static class EntityPlaceEvent extends BlockEvent { }
}
