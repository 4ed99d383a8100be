// Stand-in for Minecraft's FormattedCharSequence: only what the mod calls, from its calls.
package net.minecraft.util;

public interface FormattedCharSequence {
}
