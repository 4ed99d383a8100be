// Stand-in for GeckoLib's AutoGlowingGeoLayer: the glow layer of a renderer; draws nothing.
package com.geckolib.renderer.layer.builtin;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.renderer.base.GeoRenderer;

public class AutoGlowingGeoLayer<T extends GeoAnimatable, R> {
    private final GeoRenderer<T, ?, R> renderer;

    public AutoGlowingGeoLayer(GeoRenderer<T, ?, R> renderer) {
        this.renderer = renderer;
    }
}
