// Stand-in for GeckoLib's GeoBlockRenderer: a block entity renderer with a GeckoLib model; draws nothing.
package com.geckolib.renderer;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderer;
import com.geckolib.renderer.layer.builtin.AutoGlowingGeoLayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Layers are only stored in call order and handed back as the same list; unlike GeckoLib, which
 * draws each added layer with the model, none is applied.
 */
public class GeoBlockRenderer<T extends BlockEntity & GeoAnimatable, R extends BlockEntityRenderState>
        implements BlockEntityRenderer<T, R>, GeoRenderer<T, Void, R> {
    private final GeoModel<T> model;
    private final List<AutoGlowingGeoLayer<T, R>> renderLayers = new ArrayList<>();

    public GeoBlockRenderer(BlockEntityRendererProvider.Context context, GeoModel<T> model) {
        this.model = model;
    }

    public GeoModel<T> getGeoModel() {
        return model;
    }

    public GeoBlockRenderer<T, R> withRenderLayer(AutoGlowingGeoLayer<T, R> layer) {
        renderLayers.add(layer);
        return this;
    }

    public List<AutoGlowingGeoLayer<T, R>> getRenderLayers() {
        return renderLayers;
    }
}
