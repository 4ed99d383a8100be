// Stand-in for Minecraft's HolderLookup: only what the mod calls, from its calls.
package net.minecraft.core;

public interface HolderLookup {
    public interface Provider { }
}
