// Stand-in for GeckoLib's AnimatableInstanceCache: only what the mod calls, from its calls.
package com.geckolib.animatable.instance;

public abstract class AnimatableInstanceCache {
}
