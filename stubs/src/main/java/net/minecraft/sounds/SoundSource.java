// Stand-in for Minecraft's SoundSource: only what the mod calls, from its calls.
package net.minecraft.sounds;

public enum SoundSource {
    ;
}
