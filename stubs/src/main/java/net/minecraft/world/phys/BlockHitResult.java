// Stand-in for Minecraft's BlockHitResult: only what the mod calls, from its calls.
package net.minecraft.world.phys;

public class BlockHitResult extends HitResult {
}
