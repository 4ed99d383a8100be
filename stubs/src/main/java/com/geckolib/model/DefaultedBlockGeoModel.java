// Stand-in for GeckoLib's DefaultedBlockGeoModel: a model named by one asset id.
package com.geckolib.model;

import com.geckolib.animatable.GeoAnimatable;

import net.minecraft.resources.Identifier;

public class DefaultedBlockGeoModel<T extends GeoAnimatable> extends GeoModel<T> {
    public DefaultedBlockGeoModel(Identifier assetId) {
        super(assetId);
    }
}
