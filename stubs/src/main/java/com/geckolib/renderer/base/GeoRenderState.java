// Stand-in for GeckoLib's GeoRenderState: only what the mod calls, from its calls.
package com.geckolib.renderer.base;

public interface GeoRenderState {
}
