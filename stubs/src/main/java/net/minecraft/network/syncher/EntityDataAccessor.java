// Stand-in for Minecraft's EntityDataAccessor: only what the mod calls, from its calls.
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id) {
}
