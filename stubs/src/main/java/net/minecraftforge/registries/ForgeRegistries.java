// Stand-in for Forge's ForgeRegistries: only what the mod calls, from its calls.
package net.minecraftforge.registries;

public class ForgeRegistries {
}
