// Stand-in for Forge's EntityRenderersEvent: only what the mod calls, from its calls.
package net.minecraftforge.client.event;

public abstract class EntityRenderersEvent {
    public static class RegisterRenderers extends EntityRenderersEvent { }
}
