// Stand-in for GeckoLib's GeoBlockEntity: an animatable block entity.
package com.geckolib.animatable;

public interface GeoBlockEntity extends GeoAnimatable {
}
