// Stand-in for Minecraft's SimpleMenuProvider: only what the mod calls, from its calls.
package net.minecraft.world;

public final class SimpleMenuProvider implements MenuProvider {
}
