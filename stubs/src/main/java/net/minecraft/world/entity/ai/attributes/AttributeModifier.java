// Stand-in for Minecraft's AttributeModifier: only what the mod calls, from its calls.
package net.minecraft.world.entity.ai.attributes;

public record AttributeModifier(net.minecraft.resources.Identifier id, double amount, Operation operation) {
    public enum Operation { ; }
}
