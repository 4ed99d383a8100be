// Stand-in for Forge's FMLEnvironment: only what the mod calls, from its calls.
package net.minecraftforge.fml.loading;

public final class FMLEnvironment {
}
