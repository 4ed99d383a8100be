// Stand-in for Forge's IClientItemExtensions: only what the mod calls, from its calls.
package net.minecraftforge.client.extensions.common;

public interface IClientItemExtensions {
}
