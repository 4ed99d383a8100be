// Stand-in for GeckoLib's DefaultedEntityGeoModel: a model named by one asset id.
package com.geckolib.model;

import com.geckolib.animatable.GeoAnimatable;

import net.minecraft.resources.Identifier;

public class DefaultedEntityGeoModel<T extends GeoAnimatable> extends GeoModel<T> {
    public DefaultedEntityGeoModel(Identifier assetId) {
        super(assetId);
    }
}
