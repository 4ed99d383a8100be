// Stand-in for Minecraft's UniformInt: only what the mod calls, from its calls.
package net.minecraft.util.valueproviders;

public class UniformInt extends IntProvider {
}
