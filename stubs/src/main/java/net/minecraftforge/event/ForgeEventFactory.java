// Stand-in for Forge's ForgeEventFactory: only what the mod calls, from its calls.
package net.minecraftforge.event;

public final class ForgeEventFactory {
}
