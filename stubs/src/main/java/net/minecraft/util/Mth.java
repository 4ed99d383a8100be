// Stand-in for Minecraft's Mth: only what the mod calls, from its calls.
package net.minecraft.util;

public class Mth {
}
