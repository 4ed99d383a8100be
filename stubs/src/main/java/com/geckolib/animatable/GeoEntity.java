// Stand-in for GeckoLib's GeoEntity: only what the mod calls, from its calls.
package com.geckolib.animatable;

public interface GeoEntity extends GeoAnimatable {
}
