// Stand-in for Forge's CustomPayloadEvent: only what the mod calls, from its calls.
package net.minecraftforge.event.network;

public class CustomPayloadEvent {
    public static class Context { }
}
