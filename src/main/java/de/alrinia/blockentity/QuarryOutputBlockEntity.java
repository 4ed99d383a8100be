package de.alrinia.blockentity;

import de.alrinia.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Ausgabe-Puffer der Quarry: ein gespeicherter Container mit {@link #SLOT_COUNT} Slots. Der
 * Controller fuellt ihn ueber den Item-Handler, den {@link BaseContainerBlockEntity} fuer den
 * Container anbietet; Rohre und Trichter leeren ihn auf demselben Weg. Beim Abbauen droppt
 * BaseContainerBlockEntity.preRemoveSideEffects den Inhalt.
 */
public class QuarryOutputBlockEntity extends BaseContainerBlockEntity {

    public static final int SLOT_COUNT = 27;

    private NonNullList<ItemStack> items = NonNullList.withSize(SLOT_COUNT, ItemStack.EMPTY);

    public QuarryOutputBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.QUARRY_OUTPUT.get(), pos, state);
    }

    @Override public int getContainerSize() { return SLOT_COUNT; }
    @Override protected NonNullList<ItemStack> getItems() { return items; }
    @Override protected void setItems(NonNullList<ItemStack> items) { this.items = items; }

    @Override protected Component getDefaultName() { return Component.translatable("block.alrinia.quarry_output"); }

    /** Kein Menue: fuer die Ausgabe ist kein Menue-Typ registriert, der Block oeffnet nichts. */
    @Override
    protected AbstractContainerMenu createMenu(int id, Inventory inventory) {
        return null;
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        ContainerHelper.saveAllItems(output, items);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        items = NonNullList.withSize(SLOT_COUNT, ItemStack.EMPTY);
        ContainerHelper.loadAllItems(input, items);
    }
}
