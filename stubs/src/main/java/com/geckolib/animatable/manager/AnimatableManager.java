// Stand-in for GeckoLib's AnimatableManager: only what the mod calls, from its calls.
package com.geckolib.animatable.manager;

public class AnimatableManager<T extends com.geckolib.animatable.GeoAnimatable> {
    public static class ControllerRegistrar { }
}
