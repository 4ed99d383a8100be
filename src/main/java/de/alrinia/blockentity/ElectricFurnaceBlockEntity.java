/*
 * Defines a machine that smelts its ingredient by vanilla furnace recipes, with a heat module that
 * speeds up processing. findRecipe turns a matching smelting recipe into a MachineRecipe using the
 * recipe's cooking time. Every tick the heat module is advanced with the machine's running state,
 * and its speed factor becomes the machine's effect factor. The heat value is saved and loaded
 * next to the base machine data.
 */
package de.alrinia.blockentity;

import de.alrinia.heat.HeatModule;
import de.alrinia.machine.MachineRecipe;
import de.alrinia.menu.MachineMenu;
import de.alrinia.registry.ModBlockEntities;
import de.alrinia.registry.ModMenus;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Elektrischer Ofen: schmilzt nach den normalen Ofenrezepten und hat ein Heizungsmodul, dessen
 * Wärme die Verarbeitung beschleunigt.
 */
public class ElectricFurnaceBlockEntity extends AbstractMachineBlockEntity {

    private static final int BASE_USAGE = 25;
    /** Maximale Heizungsstufe. */
    public static final int MAX_HEAT = 1000;

    /**
     * Holds the heat state; each tick it is updated and it also supplies the speed factor and the
     * insulation flag.
     */
    private final HeatModule heat = new HeatModule();

    public ElectricFurnaceBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.ELECTRIC_FURNACE.get(), pos, state);
    }

    /**
     * The additive stack is ignored; no smelting recipe means no machine recipe.
     */
    @Override
    protected Optional<MachineRecipe> findRecipe(ServerLevel level, ItemStack ingredient, ItemStack additive) {
        // Normale Ofenrezepte.
        SingleRecipeInput input = new SingleRecipeInput(ingredient);
        // Only the ingredient goes into the recipe lookup; no smelting recipe yields an empty
        // Optional, i.e. no machine recipe.
        return level.recipeAccess().getRecipeFor(RecipeType.SMELTING, input, level)
                .map(h -> new MachineRecipe(h.value().assemble(input),
                        h.value().cookingTime()));
    }

    /** Die Heizung beschleunigt die Verarbeitung. */
    @Override
    protected float effectFactor() {
        // Passed on unchanged, so heat alone decides how much faster processing is.
        return heat.speedFactor();
    }

    @Override
    protected void onTick(ServerLevel level, boolean running) {
        // The module reports whether its state changed, and only then is the block marked for
        // saving.
        if (heat.tick(level, worldPosition, running)) setChanged();
    }

    @Override
    public int getHeat() {
        return heat.heat();
    }

    @Override
    public int getInsulationState() {
        // Turned into 1 or 0 for the int-based UI interface.
        return heat.insulated() ? 1 : 0;
    }

    @Override
    protected int baseUsage() {
        return BASE_USAGE;
    }

    @Override
    protected MenuType<MachineMenu> menuType() {
        return ModMenus.ELECTRIC_FURNACE.get();
    }

    @Override
    protected Component getDefaultName() {
        return Component.translatable("block.alrinia.electric_furnace");
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        // Only the heat value is saved; on loading a missing entry gives 0.
        output.putInt("Heat", heat.heat());
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Heat is restored after the base machine state has been loaded.
        heat.setHeat(input.getIntOr("Heat", 0));
    }
}
