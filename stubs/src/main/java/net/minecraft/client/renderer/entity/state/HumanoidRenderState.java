// Stand-in for Minecraft's HumanoidRenderState: only what the mod calls, from its calls.
package net.minecraft.client.renderer.entity.state;

public class HumanoidRenderState extends EntityRenderState {
}
