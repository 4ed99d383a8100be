// Stand-in for GeckoLib's DefaultedBlockGeoModel: only what the mod calls, from its calls.
package com.geckolib.model;

public class DefaultedBlockGeoModel<T extends com.geckolib.animatable.GeoAnimatable> extends GeoModel<T> {
}
