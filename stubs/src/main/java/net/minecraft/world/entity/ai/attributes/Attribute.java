// Stand-in for Minecraft's Attribute: only what the mod calls, from its calls.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
}
