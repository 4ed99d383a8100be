// Stand-in for Minecraft's MenuType: a registered menu kind with its client-side factory, from the mod's calls; the vanilla chest's three-row menu.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

public class MenuType<T extends AbstractContainerMenu> {
    public static final MenuType<ChestMenu> GENERIC_9x3 = new MenuType<>(ChestMenu::threeRows);

    static {
        net.minecraft.core.registries.BuiltInRegistries.MENU.register(
                net.minecraft.resources.Identifier.withDefaultNamespace("generic_9x3"), GENERIC_9x3);
    }

    private final MenuSupplier<T> constructor;

    public MenuType(MenuSupplier<T> constructor) {
        this.constructor = constructor;
    }

    public T create(int containerId, Inventory inventory) {
        return constructor.create(containerId, inventory);
    }

    @FunctionalInterface
    public interface MenuSupplier<T extends AbstractContainerMenu> {
        T create(int containerId, Inventory inventory);
    }
}
