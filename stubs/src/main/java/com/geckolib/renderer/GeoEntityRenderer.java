// Stand-in for GeckoLib's GeoEntityRenderer: only what the mod calls, from its calls.
package com.geckolib.renderer;

public class GeoEntityRenderer<T extends net.minecraft.world.entity.Entity & com.geckolib.animatable.GeoAnimatable, R extends net.minecraft.client.renderer.entity.state.EntityRenderState> {
}
