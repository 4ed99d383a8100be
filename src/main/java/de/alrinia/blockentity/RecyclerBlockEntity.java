/*
 * A machine whose recipe lookup accepts any non-empty input that Research allows, except Recycle
 * Mass, and always yields one Recycle Mass. Every match builds the same MachineRecipe with the
 * value 40, and the additive slot is never checked. It reports a base usage of 10 and its own menu
 * type to the superclass. It also drives a GeckoLib model through one working-animation
 * controller, with an animation cache kept per instance.
 */
package de.alrinia.blockentity;

import com.geckolib.animatable.GeoBlockEntity;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.util.GeckoLibUtil;

import de.alrinia.anim.MachineAnimations;
import de.alrinia.machine.MachineRecipe;
import de.alrinia.machine.Research;
import de.alrinia.menu.MachineMenu;
import de.alrinia.registry.ModBlockEntities;
import de.alrinia.registry.ModItems;
import de.alrinia.registry.ModMenus;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Recycler: turns any item that {@link Research} allows, except Recycle Mass itself,
 * into one Recycle Mass.
 */
public class RecyclerBlockEntity extends AbstractMachineBlockEntity implements GeoBlockEntity {
    /**
     * The cache is created once per block entity and handed back on every request from GeckoLib.
     */
    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar c) {
        c.add(MachineAnimations.workingController());
    }
    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return geoCache;
    }

    public RecyclerBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.RECYCLER.get(), pos, state);
    }

    @Override
    protected Optional<MachineRecipe> findRecipe(ServerLevel level, ItemStack input, ItemStack additive) {
        // Rejecting Recycle Mass itself stops the output from being fed back in and turned into
        // the same item again.
        if (input.isEmpty() || input.is(ModItems.RECYCLE_MASS.get())
                || !Research.isAllowed(input)) {
            return Optional.empty();
        }
        // Every accepted input gives exactly one Recycle Mass whatever it was; the additive slot
        // takes no part in the match.
        return Optional.of(new MachineRecipe(new ItemStack(ModItems.RECYCLE_MASS.get()), 40));
    }

    @Override
    protected int baseUsage() {
        return 10;
    }

    @Override
    protected MenuType<MachineMenu> menuType() {
        return ModMenus.RECYCLER.get();
    }

    protected Component getDefaultName() {
        return Component.translatable("block.alrinia.recycler");
    }
}
