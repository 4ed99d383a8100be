// Stand-in for Forge's ForgeCapabilities: only what the mod calls, from its calls.
package net.minecraftforge.common.capabilities;

public final class ForgeCapabilities {
}
