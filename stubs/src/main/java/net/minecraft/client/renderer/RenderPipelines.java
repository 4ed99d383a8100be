// Stand-in for Minecraft's RenderPipelines: the named pipelines the mod draws with (the stand-in draws nothing).
package net.minecraft.client.renderer;

public class RenderPipelines {
    /** A pipeline by name; stands in for blaze3d's RenderPipeline, which nothing here needs more of. */
    public record RenderPipeline(String name) { }

    public static final RenderPipeline GUI_TEXTURED = new RenderPipeline("gui_textured");
}
