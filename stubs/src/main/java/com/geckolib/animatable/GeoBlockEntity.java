// Stand-in for GeckoLib's GeoBlockEntity: only what the mod calls, from its calls.
package com.geckolib.animatable;

public interface GeoBlockEntity extends GeoAnimatable {
}
