// Stand-in for Minecraft's ResolvableInt: an int read from an item's data component.
package net.minecraft.world.level.storage.loot.providers.number.ints;

import java.util.function.ToIntFunction;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;

public interface ResolvableInt {
    /** The component's int on the stack, or the fallback when the stack lacks the component. */
    static <T> int getFromItem(ItemStack stack, DataComponentType<T> type, ToIntFunction<T> getter, LootContext context, int fallback) {
        T value = stack.get(type);
        return value == null ? fallback : getter.applyAsInt(value);
    }
}
