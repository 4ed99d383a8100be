// Stand-in for Forge's ForgeEventFactory: only the fuel-time hook the mod calls.
package net.minecraftforge.event;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;

public final class ForgeEventFactory {
    private ForgeEventFactory() {}

    /** Forge lets listeners change the burn time here; no fuel event exists in the stand-in, so the given time stands. */
    public static int getItemBurnTime(ItemStack stack, int burnTime, RecipeType<?> recipeType) {
        return burnTime;
    }
}
