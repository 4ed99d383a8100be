// Stand-in for GeckoLib's PlayState: only what the mod calls, from its calls.
package com.geckolib.animation.object;

public enum PlayState {
    ;
}
