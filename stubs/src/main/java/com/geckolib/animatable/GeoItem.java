// Stand-in for GeckoLib's GeoItem: only what the mod calls, from its calls.
package com.geckolib.animatable;

public interface GeoItem extends GeoAnimatable {
}
