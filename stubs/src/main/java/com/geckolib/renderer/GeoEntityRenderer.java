// Stand-in for GeckoLib's GeoEntityRenderer: an entity renderer with a GeckoLib model; draws nothing.
package com.geckolib.renderer;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderer;
import com.geckolib.renderer.layer.builtin.AutoGlowingGeoLayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.world.entity.Entity;

/**
 * Layers are only stored in call order and handed back as the same list; unlike GeckoLib, which
 * draws each added layer with the model, none is applied.
 */
public class GeoEntityRenderer<T extends Entity & GeoAnimatable, R extends EntityRenderState>
        extends EntityRenderer<T, R> implements GeoRenderer<T, Void, R> {
    private final GeoModel<T> model;
    private final List<AutoGlowingGeoLayer<T, R>> renderLayers = new ArrayList<>();

    public GeoEntityRenderer(EntityRendererProvider.Context context, GeoModel<T> model) {
        super(context);
        this.model = model;
    }

    public GeoModel<T> getGeoModel() {
        return model;
    }

    public GeoEntityRenderer<T, R> withRenderLayer(AutoGlowingGeoLayer<T, R> layer) {
        renderLayers.add(layer);
        return this;
    }

    public List<AutoGlowingGeoLayer<T, R>> getRenderLayers() {
        return renderLayers;
    }
}
