// Stand-in for Minecraft's BucketItem: only what the mod calls, from its calls.
package net.minecraft.world.item;

public class BucketItem extends Item {
}
