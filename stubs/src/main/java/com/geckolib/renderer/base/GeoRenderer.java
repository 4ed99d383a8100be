// Stand-in for GeckoLib's GeoRenderer: the two steps every GeckoLib renderer has (capture, then bones).
package com.geckolib.renderer.base;

import com.geckolib.animatable.GeoAnimatable;

public interface GeoRenderer<T extends GeoAnimatable, O, R> {
    /** The base captures nothing of its own; renderers add their data. */
    default void captureDefaultRenderState(T animatable, O relatedObject, R renderState, float partialTick) {
    }

    /** The base leaves the bones as the model has them. */
    default void adjustModelBonesForRender(RenderPassInfo<R> renderPassInfo, BoneSnapshots snapshots) {
    }
}
