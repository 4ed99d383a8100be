// Stand-in for Forge's InputEvent: only what the mod calls, from its calls.
package net.minecraftforge.client.event;

public abstract class InputEvent {
    public static class MouseScrollingEvent extends InputEvent { }
}
