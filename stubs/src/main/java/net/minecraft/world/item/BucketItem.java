// Stand-in for Minecraft's BucketItem: the bucket items the mod checks for, from its calls.
package net.minecraft.world.item;

public class BucketItem extends Item {
    public BucketItem(Item.Properties properties) {
        super(properties);
    }
}
