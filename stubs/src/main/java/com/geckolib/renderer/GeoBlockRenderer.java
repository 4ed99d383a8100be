// Stand-in for GeckoLib's GeoBlockRenderer: only what the mod calls, from its calls.
package com.geckolib.renderer;

public class GeoBlockRenderer<T extends net.minecraft.world.level.block.entity.BlockEntity & com.geckolib.animatable.GeoAnimatable, R extends net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState> {
}
