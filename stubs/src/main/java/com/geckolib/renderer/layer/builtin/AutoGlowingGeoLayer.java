// Stand-in for GeckoLib's AutoGlowingGeoLayer: only what the mod calls, from its calls.
package com.geckolib.renderer.layer.builtin;

public class AutoGlowingGeoLayer<T extends com.geckolib.animatable.GeoAnimatable, R> {
}
