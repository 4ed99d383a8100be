// Stand-in for GeckoLib's GeckoLibUtil: only what the mod calls, from its calls.
package com.geckolib.util;

public final class GeckoLibUtil {
}
