// Stand-in for Minecraft's EntityRendererProvider: only what the mod calls, from its calls.
package net.minecraft.client.renderer.entity;

public interface EntityRendererProvider<T extends net.minecraft.world.entity.Entity> {
    public static class Context { }
}
