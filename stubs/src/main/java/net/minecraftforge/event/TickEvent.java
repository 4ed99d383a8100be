// Stand-in for Forge's TickEvent: only what the mod calls, from its calls.
package net.minecraftforge.event;

public abstract class TickEvent {
    public static class ClientTickEvent extends TickEvent { public static class Post extends ClientTickEvent { } }
    public static class PlayerTickEvent extends TickEvent { public static class Post extends PlayerTickEvent { } }
    public static class ServerTickEvent extends TickEvent { public static class Post extends ServerTickEvent { } }
}
