/*
 * Draws a machine's moving GeckoLib parts only while the block entity counts as working. One class
 * serves several machines, and the constructor's string selects each model in the alrinia
 * namespace.
 */
package de.alrinia.client;

import com.geckolib.animatable.GeoBlockEntity;
import com.geckolib.model.DefaultedBlockGeoModel;
import com.geckolib.renderer.GeoBlockRenderer;

import de.alrinia.anim.MachineAnimations;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

/** Renders a tech machine's GeckoLib parts while it is actively working. */
public class MachinePartRenderer<T extends BlockEntity & GeoBlockEntity>
        extends GeoBlockRenderer<T, BlockEntityRenderState> {

    /**
     * The model is a path in the alrinia namespace, for example macerator_rollers.
     */
    public MachinePartRenderer(BlockEntityRendererProvider.Context context, String model) {
        super(context, new DefaultedBlockGeoModel(Identifier.fromNamespaceAndPath("alrinia", model)));
    }

    @Override
    public boolean shouldRender(T blockEntity, Vec3 cameraPosition) {
        // isWorking is checked first, so the base visibility test runs only for working machines.
        return MachineAnimations.isWorking(blockEntity) && super.shouldRender(blockEntity, cameraPosition);
    }

    @Override
    public int getViewDistance() {
        // 32 blocks, well below the blast furnace's 96, so these small parts stop rendering sooner
        // with distance.
        return 32;
    }
}
