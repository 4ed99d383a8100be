// Stand-in for GeckoLib's BoneSnapshots: the model's bones by name, each with its pose for one pass.
package com.geckolib.renderer.base;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

public class BoneSnapshots {
    /** One bone's pose for this pass. */
    public static final class BoneSnapshot {
        private float rotX, translateY, scaleX = 1, scaleY = 1;
        private boolean skipRender, skipChildrenRender;

        public void setRotX(float rotX) { this.rotX = rotX; }
        public void setTranslateY(float translateY) { this.translateY = translateY; }
        public void setScaleX(float scaleX) { this.scaleX = scaleX; }
        public void setScaleY(float scaleY) { this.scaleY = scaleY; }
        public void skipRender(boolean skip) { this.skipRender = skip; }
        public void skipChildrenRender(boolean skip) { this.skipChildrenRender = skip; }
    }

    private final Map<String, BoneSnapshot> bones = new LinkedHashMap<>();

    public BoneSnapshots(Collection<String> boneNames) {
        for (String name : boneNames) bones.put(name, new BoneSnapshot());
    }

    /** Null when the model has no bone of that name. */
    public BoneSnapshot get(String boneName) {
        return bones.get(boneName);
    }

    public void ifPresent(String boneName, Consumer<BoneSnapshot> consumer) {
        BoneSnapshot bone = bones.get(boneName);
        if (bone != null) consumer.accept(bone);
    }
}
