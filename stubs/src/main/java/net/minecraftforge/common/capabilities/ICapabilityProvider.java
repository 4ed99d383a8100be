// Stand-in for Forge's ICapabilityProvider: only what the mod calls, from its calls.
package net.minecraftforge.common.capabilities;

public interface ICapabilityProvider {
}
