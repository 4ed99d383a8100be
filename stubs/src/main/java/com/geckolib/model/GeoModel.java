// Stand-in for GeckoLib's GeoModel: the model an animatable is drawn with; it keeps its asset id.
package com.geckolib.model;

import com.geckolib.animatable.GeoAnimatable;

import net.minecraft.resources.Identifier;

public abstract class GeoModel<T extends GeoAnimatable> {
    private final Identifier assetId;

    protected GeoModel(Identifier assetId) {
        this.assetId = assetId;
    }
}
