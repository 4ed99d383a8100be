// Stand-in for Minecraft's EntityDataSerializers: only what the mod calls, from its calls.
package net.minecraft.network.syncher;

public class EntityDataSerializers {
}
