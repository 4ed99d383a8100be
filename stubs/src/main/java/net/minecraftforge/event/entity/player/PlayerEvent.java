// Stand-in for Forge's PlayerEvent: only what the mod calls, from its calls.
package net.minecraftforge.event.entity.player;

public abstract class PlayerEvent {
    public static class PlayerLoggedOutEvent extends PlayerEvent { }
}
