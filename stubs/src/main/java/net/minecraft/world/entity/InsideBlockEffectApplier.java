// Stand-in for Minecraft's InsideBlockEffectApplier: only what the mod calls, from its calls.
package net.minecraft.world.entity;

public interface InsideBlockEffectApplier {
}
