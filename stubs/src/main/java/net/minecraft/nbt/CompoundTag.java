// Stand-in for Minecraft's CompoundTag: only what the mod calls, from its calls.
package net.minecraft.nbt;

public final class CompoundTag {
}
