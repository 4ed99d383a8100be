// Stand-in for Minecraft's BlockEntityRendererProvider: only what the mod calls, from its calls.
package net.minecraft.client.renderer.blockentity;

public interface BlockEntityRendererProvider<T extends net.minecraft.world.level.block.entity.BlockEntity> {
    public static class Context { }
}
