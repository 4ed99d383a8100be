// Stand-in for Minecraft's HolderLookup: only the Provider type the mod names in a signature.
package net.minecraft.core;

public interface HolderLookup {
    /** The registries a save or sync may look up; RegistryAccess is one. */
    public interface Provider { }
}
