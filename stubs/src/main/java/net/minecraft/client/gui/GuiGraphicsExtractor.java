// Stand-in for Minecraft's GuiGraphicsExtractor: records the text, sprites, items and tooltip it is asked to draw (lists a run can read); draws nothing.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.renderer.RenderPipelines.RenderPipeline;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

/**
 * Records what it is asked to draw instead of drawing: text with position and colour, sprite ids,
 * item stacks and the latest tooltip lines. Fill, gradient and scissor calls do nothing, unlike
 * Minecraft's, which draw and clip.
 */
public class GuiGraphicsExtractor {
    /** One piece of text at the position and colour it was drawn with. */
    public record DrawnText(String text, int x, int y, int color) { }

    private final List<DrawnText> texts = new ArrayList<>();
    private final List<Identifier> sprites = new ArrayList<>();
    private final List<ItemStack> items = new ArrayList<>();
    private List<Component> tooltip = List.of();

    public List<DrawnText> texts() {
        return texts;
    }

    public List<Identifier> sprites() {
        return sprites;
    }

    public List<ItemStack> items() {
        return items;
    }

    /** The tooltip set for the next frame; empty if none. */
    public List<Component> tooltip() {
        return tooltip;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
    }

    public void fillGradient(int x1, int y1, int x2, int y2, int colorTop, int colorBottom) {
    }

    public void enableScissor(int x1, int y1, int x2, int y2) {
    }

    public void disableScissor() {
    }

    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height) {
        sprites.add(sprite);
    }

    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int textureWidth, int textureHeight,
                           int u, int v, int x, int y, int width, int height) {
        sprites.add(sprite);
    }

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        texts.add(new DrawnText(text, x, y, color));
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        text(font, text.getString(), x, y, color, shadow);
    }

    public void text(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        // Only a Font.Line from this stub's Font can be drawn here; any other sequence fails the
        // cast.
        text(font, ((Font.Line) text).text(), x, y, color, shadow);
    }

    public void centeredText(Font font, String text, int x, int y, int color) {
        text(font, text, x - font.width(text) / 2, y, color, true);
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        centeredText(font, text.getString(), x, y, color);
    }

    public void item(ItemStack stack, int x, int y) {
        items.add(stack);
    }

    /** The count text drawn over an item, when given. */
    public void itemDecorations(Font font, ItemStack stack, int x, int y, String countText) {
        if (countText != null) text(font, countText, x, y, 0xFFFFFFFF, true);
    }

    public void setTooltipForNextFrame(Component text, int x, int y) {
        tooltip = List.of(text);
    }

    public void setTooltipForNextFrame(Font font, List<Component> lines, Optional<?> image, int x, int y) {
        tooltip = List.copyOf(lines);
    }

    public void setComponentTooltipForNextFrame(Font font, List<Component> lines, int x, int y) {
        tooltip = List.copyOf(lines);
    }
}
