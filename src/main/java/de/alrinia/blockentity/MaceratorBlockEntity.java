/*
 * Macerator machine built on the shared machine base. It supplies the recipe lookup, its base
 * energy usage, its menu type and display name. It also holds a GeckoLib animation cache and
 * registers the shared working animation controller on it.
 */
package de.alrinia.blockentity;

import com.geckolib.animatable.GeoBlockEntity;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.util.GeckoLibUtil;

import de.alrinia.anim.MachineAnimations;
import de.alrinia.machine.MaceratorRecipes;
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
import net.minecraft.world.level.block.state.BlockState;

/** Macerator machine; recipes are looked up in {@link MaceratorRecipes}. */
public class MaceratorBlockEntity extends AbstractMachineBlockEntity implements GeoBlockEntity {

    /**
     * Created once per block entity and returned by getAnimatableInstanceCache for GeckoLib's
     * per-instance animation state.
     */
    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Registers the working controller from MachineAnimations as this block's only animation
     * controller.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(MachineAnimations.workingController());
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return geoCache;
    }

    public MaceratorBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.MACERATOR.get(), pos, state);
    }

    @Override
    protected Optional<MachineRecipe> findRecipe(ServerLevel level, ItemStack input, ItemStack additive) {
        // Recipes depend on the input stack alone; the level and additive stack are not consulted.
        return MaceratorRecipes.find(input);
    }

    /**
     * Returns 20 as this machine's base usage value for the shared base class.
     */
    @Override
    protected int baseUsage() {
        return 20;
    }

    /**
     * Ties the generic MachineMenu to the macerator's registered menu type.
     */
    @Override
    protected MenuType<MachineMenu> menuType() {
        return ModMenus.MACERATOR.get();
    }

    @Override
    protected Component getDefaultName() {
        return Component.translatable("block.alrinia.macerator");
    }
}
