package de.alrinia.client;

import com.geckolib.model.DefaultedBlockGeoModel;
import com.geckolib.renderer.GeoBlockRenderer;

import de.alrinia.blockentity.BlastFurnaceBlockEntity;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.phys.Vec3;

/** The giant blast furnace model renders only while the multiblock is formed. */
public class BlastFurnaceRenderer extends GeoBlockRenderer<BlastFurnaceBlockEntity, BlockEntityRenderState> {

    public BlastFurnaceRenderer(BlockEntityRendererProvider.Context context) {
        super(context, new DefaultedBlockGeoModel(
                Identifier.fromNamespaceAndPath("alrinia", "blast_furnace")));
    }

    @Override
    public boolean shouldRender(BlastFurnaceBlockEntity blockEntity, Vec3 cameraPosition) {
        // Both must hold. While the multiblock is unformed, the parent check is never reached.
        return blockEntity.isFormedClient() && super.shouldRender(blockEntity, cameraPosition);
    }

    /** The modelled multiblock may extend beyond the AABB of its origin block entity. */
    @Override
    public boolean shouldRenderOffScreen() {
        return true;
    }

    @Override
    public int getViewDistance() {
        // Drawn up to 96 blocks away because the structure is large. Single machine parts use 32.
        return 96;
    }
}
