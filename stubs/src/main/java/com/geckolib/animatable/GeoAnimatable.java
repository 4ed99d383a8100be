// Stand-in for GeckoLib's GeoAnimatable: only what the mod calls, from its calls.
package com.geckolib.animatable;

public interface GeoAnimatable {
}
