// Stand-in for GeckoLib's DefaultedEntityGeoModel: only what the mod calls, from its calls.
package com.geckolib.model;

public class DefaultedEntityGeoModel<T extends com.geckolib.animatable.GeoAnimatable> extends GeoModel<T> {
}
