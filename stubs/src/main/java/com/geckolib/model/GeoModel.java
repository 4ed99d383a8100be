// Stand-in for GeckoLib's GeoModel: only what the mod calls, from its calls.
package com.geckolib.model;

public abstract class GeoModel<T extends com.geckolib.animatable.GeoAnimatable> {
}
