// Stand-in for Minecraft's HumanoidModel: the arms, and arm poses (Forge lets mods create their own).
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.world.entity.HumanoidArm;

public class HumanoidModel<T extends HumanoidRenderState> {
    public final ModelPart rightArm = new ModelPart();
    public final ModelPart leftArm = new ModelPart();

    /** A way of holding an item; created poses move the arm through their transformer. */
    public static final class ArmPose {
        @FunctionalInterface
        public interface Transformer {
            void applyTransform(HumanoidModel<?> model, HumanoidRenderState state, HumanoidArm arm);
        }

        /** Vanilla pose; vanilla poses are set by the model itself, which the stand-in does not draw. */
        public static final ArmPose CROSSBOW_HOLD = new ArmPose("CROSSBOW_HOLD", true, false, null);

        private final String name;
        private final boolean twoHanded;
        private final boolean affectsOffhandPose;
        private final Transformer transformer;

        private ArmPose(String name, boolean twoHanded, boolean affectsOffhandPose, Transformer transformer) {
            this.name = name;
            this.twoHanded = twoHanded;
            this.affectsOffhandPose = affectsOffhandPose;
            this.transformer = transformer;
        }

        public static ArmPose create(String name, boolean twoHanded, boolean affectsOffhandPose, Transformer transformer) {
            return new ArmPose(name, twoHanded, affectsOffhandPose, transformer);
        }

        public String name() {
            return name;
        }

        public boolean affectsOffhandPose() {
            return affectsOffhandPose;
        }

        public void applyTransform(HumanoidModel<?> model, HumanoidRenderState state, HumanoidArm arm) {
            if (transformer != null) transformer.applyTransform(model, state, arm);
        }
    }
}
