// Stand-in for Minecraft's SimpleSoundInstance: only what the mod calls, from its calls.
package net.minecraft.client.resources.sounds;

public class SimpleSoundInstance {
}
