// Stand-in for GeckoLib's DefaultedItemGeoModel: only what the mod calls, from its calls.
package com.geckolib.model;

public class DefaultedItemGeoModel<T extends com.geckolib.animatable.GeoAnimatable> extends GeoModel<T> {
}
