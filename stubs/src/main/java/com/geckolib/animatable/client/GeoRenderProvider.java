// Stand-in for GeckoLib's GeoRenderProvider: only what the mod calls, from its calls.
package com.geckolib.animatable.client;

public interface GeoRenderProvider {
}
