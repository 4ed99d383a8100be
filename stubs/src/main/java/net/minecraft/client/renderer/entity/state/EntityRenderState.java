// Stand-in for Minecraft's EntityRenderState: only what the mod calls, from its calls.
package net.minecraft.client.renderer.entity.state;

public class EntityRenderState {
}
