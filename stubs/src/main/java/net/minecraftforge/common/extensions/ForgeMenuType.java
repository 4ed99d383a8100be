// Stand-in for Forge's ForgeMenuType: a MenuType built from an IContainerFactory (without extra data the buffer is null).
package net.minecraftforge.common.extensions;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.network.IContainerFactory;

public class ForgeMenuType<T extends AbstractContainerMenu> extends MenuType<T> implements IForgeMenuType<T> {
    private final IContainerFactory<T> factory;

    public ForgeMenuType(IContainerFactory<T> factory) {
        super((id, inv) -> factory.create(id, inv, null));
        this.factory = factory;
    }

    @Override
    public T create(int windowId, Inventory playerInv, RegistryFriendlyByteBuf extraData) {
        return factory.create(windowId, playerInv, extraData);
    }
}
