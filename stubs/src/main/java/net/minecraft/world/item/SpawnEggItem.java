// Stand-in for Minecraft's SpawnEggItem: only the type the mod checks for, from its calls.
package net.minecraft.world.item;

public class SpawnEggItem extends Item {
    public SpawnEggItem(Item.Properties properties) {
        super(properties);
    }
}
