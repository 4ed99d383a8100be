// Stand-in for GeckoLib's GeoArmorRenderer: only what the mod calls, from its calls.
package com.geckolib.renderer;

public class GeoArmorRenderer<T extends net.minecraft.world.item.Item & com.geckolib.animatable.GeoItem, R extends net.minecraft.client.renderer.entity.state.HumanoidRenderState & com.geckolib.renderer.base.GeoRenderState> {
    public record RenderData() { }
}
