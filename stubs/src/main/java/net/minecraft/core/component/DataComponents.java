// Stand-in for Minecraft's DataComponents: the vanilla component types the mod reads or sets; saved ones are registered by id.
package net.minecraft.core.component;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Unit;
import net.minecraft.world.item.component.CookingFuel;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.item.component.SwingAnimation;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public class DataComponents {
    public static final DataComponentType<ItemEnchantments> ENCHANTMENTS = DataComponentType.<ItemEnchantments>builder().build();
    public static final DataComponentType<ItemContainerContents> CONTAINER = register("container",
            DataComponentType.<ItemContainerContents>builder().persistent(ItemContainerContents.CODEC).build());
    public static final DataComponentType<CookingFuel> COOKING_FUEL = DataComponentType.<CookingFuel>builder().build();
    public static final DataComponentType<Unit> UNBREAKABLE = DataComponentType.<Unit>builder().build();
    public static final DataComponentType<SwingAnimation> ATTACK_ANIMATION = DataComponentType.<SwingAnimation>builder().build();
    /** Only tested for presence by the mod; its value type is not named. */
    public static final DataComponentType<?> DAMAGE_RESISTANT = DataComponentType.builder().build();

    /** A saved component needs its id in the registry. */
    private static <T> DataComponentType<T> register(String name, DataComponentType<T> type) {
        BuiltInRegistries.DATA_COMPONENT_TYPE.register(Identifier.withDefaultNamespace(name), type);
        return type;
    }
}
