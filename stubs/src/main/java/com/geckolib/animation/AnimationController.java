// Stand-in for GeckoLib's AnimationController: only what the mod calls, from its calls.
package com.geckolib.animation;

public class AnimationController<T extends com.geckolib.animatable.GeoAnimatable> {
}
