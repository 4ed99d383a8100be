// Stand-in for GeckoLib's BoneSnapshots: only what the mod calls, from its calls.
package com.geckolib.renderer.base;

public class BoneSnapshots {
}
