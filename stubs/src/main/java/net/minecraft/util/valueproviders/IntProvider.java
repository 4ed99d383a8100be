// Stand-in for Minecraft's IntProvider: only what the mod calls, from its calls.
package net.minecraft.util.valueproviders;

public abstract class IntProvider {
}
