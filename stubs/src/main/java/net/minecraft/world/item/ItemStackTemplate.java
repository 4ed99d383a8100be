// Stand-in for Minecraft's ItemStackTemplate: only what the mod calls, from its calls.
package net.minecraft.world.item;

public record ItemStackTemplate(Item item, int count) {
}
