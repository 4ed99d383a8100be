// Stand-in for Minecraft's BlockEntityRenderState: only what the mod calls, from its calls.
package net.minecraft.client.renderer.blockentity.state;

public class BlockEntityRenderState {
}
