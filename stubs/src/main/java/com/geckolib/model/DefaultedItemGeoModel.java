// Stand-in for GeckoLib's DefaultedItemGeoModel: a model named by one asset id, with an optional other texture.
package com.geckolib.model;

import com.geckolib.animatable.GeoAnimatable;

import net.minecraft.resources.Identifier;

public class DefaultedItemGeoModel<T extends GeoAnimatable> extends GeoModel<T> {
    private Identifier altTexture;

    public DefaultedItemGeoModel(Identifier assetId) {
        super(assetId);
    }

    public DefaultedItemGeoModel<T> withAltTexture(Identifier texture) {
        this.altTexture = texture;
        return this;
    }
}
