// Stand-in for Minecraft's RenderPipelines: only what the mod calls, from its calls.
package net.minecraft.client.renderer;

public class RenderPipelines {
}
