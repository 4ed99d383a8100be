// Stand-in for GeckoLib's RawAnimation: only what the mod calls, from its calls.
package com.geckolib.animation;

public final class RawAnimation {
}
