// Stand-in for GeckoLib's GeoRenderer: the two steps every GeckoLib renderer has (capture, then bones).
package com.geckolib.renderer.base;

import com.geckolib.animatable.GeoAnimatable;

public interface GeoRenderer<T extends GeoAnimatable, O, R> {
    void captureDefaultRenderState(T animatable, O relatedObject, R renderState, float partialTick);

    void adjustModelBonesForRender(RenderPassInfo<R> renderPassInfo, BoneSnapshots snapshots);
}
