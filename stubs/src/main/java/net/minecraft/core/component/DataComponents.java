// Stand-in for Minecraft's DataComponents: only what the mod calls, from its calls.
package net.minecraft.core.component;

public class DataComponents {
}
