// Stand-in for Forge's ScreenEvent: only what the mod calls, from its calls.
package net.minecraftforge.client.event;

public abstract class ScreenEvent {
    public static class KeyPressed extends ScreenEvent { public static class Pre extends KeyPressed { } }
}
