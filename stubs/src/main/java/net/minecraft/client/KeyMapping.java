// Stand-in for Minecraft's KeyMapping: only what the mod calls, from its calls.
package net.minecraft.client;

public class KeyMapping {
    public record Category(net.minecraft.resources.Identifier id) { }
}
