// Stand-in for GeckoLib's GeoItemRenderer: only what the mod calls, from its calls.
package com.geckolib.renderer;

public class GeoItemRenderer<T extends net.minecraft.world.item.Item & com.geckolib.animatable.GeoAnimatable> {
}
