// Stand-in for Minecraft's MobEffect: only what the mod calls, from its calls.
package net.minecraft.world.effect;

public class MobEffect {
}
