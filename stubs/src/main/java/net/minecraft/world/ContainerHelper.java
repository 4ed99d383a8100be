// Stand-in for Minecraft's ContainerHelper: saves and loads a slot list under "Items", from the mod's calls.
package net.minecraft.world;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class ContainerHelper {
    public static void saveAllItems(ValueOutput output, NonNullList<ItemStack> items) {
        output.store("Items", ItemStack.OPTIONAL_CODEC.listOf(), List.copyOf(items));
    }

    /** Fills the list from the saved slots; slots beyond the saved ones stay as they are. */
    public static void loadAllItems(ValueInput input, NonNullList<ItemStack> items) {
        input.read("Items", ItemStack.OPTIONAL_CODEC.listOf()).ifPresent(saved -> {
            for (int i = 0; i < saved.size() && i < items.size(); i++) {
                items.set(i, saved.get(i));
            }
        });
    }

    private ContainerHelper() {
    }
}
