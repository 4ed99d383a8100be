// Stand-in for Minecraft's SoundEvents: only what the mod calls, from its calls.
package net.minecraft.sounds;

public class SoundEvents {
}
