package de.alrinia.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

/**
 * Schüttelanimation für den Felix Shake: Der Arm mit der Flasche wird über eine
 * eigene Armhaltung ({@code IClientItemExtensions#getArmPose}) geschüttelt, in
 * der Ich-Perspektive verschiebt und kippt
 * {@code IClientItemExtensions#applyForgeHandTransform} die Flasche im selben Takt.
 * Ein Zyklus dauert 80 Ticks: 20 Ticks kräftiges Schütteln, das sanft an- und
 * abschwillt, danach nur ein leichtes Wackeln.
 */
public final class FelixShakeRenderer implements IClientItemExtensions {

    /**
     * The class holds no state, so one shared instance serves every stack.
     */
    public static final FelixShakeRenderer INSTANCE = new FelixShakeRenderer();

    private FelixShakeRenderer() {
    }

    /** Diese Bewegung führt nur der Arm mit der Flasche aus. */
    private static final HumanoidModel.ArmPose SHAKE =
            HumanoidModel.ArmPose.create("ALRINIA_FELIX_SHAKE", false, true, (model, state, arm) -> {
                // Only the arm given for this pose is moved.
                ModelPart part = arm == HumanoidArm.RIGHT ? model.rightArm : model.leftArm;
                float t = state.ageInTicks;
                // The shake value follows a sine arch over the first 20 ticks of each 80-tick
                // cycle. At tick 10 it reaches 1 and sway peaks at 0.26. For the other 60 ticks
                // sway stays at 0.04.
                float cycle = t % 80f;
                // 20 Ticks Schütteln je 80-Tick-Zyklus
                float shake = cycle < 20f ? Mth.sin(cycle / 20f * Mth.PI) : 0f;
                float sway = 0.04f + 0.22f * shake;
                // Halves the base pitch and offsets it by π/10 rad, then adds a two-frequency
                // wobble scaled by sway.
                part.xRot = part.xRot * 0.5f - 0.31415927f
                        + (Mth.sin(t * 2.3f) + 0.5f * Mth.sin(t * 5.1f)) * sway;
                part.yRot = (Mth.cos(t * 2.9f) + 0.5f * Mth.sin(t * 4.3f)) * sway * 0.6f;
                // The roll sign flips for the left arm, so the motion is mirrored.
                part.zRot += Mth.sin(t * 3.7f) * (0.02f + 0.18f * shake)
                        * (arm == HumanoidArm.RIGHT ? 1f : -1f);
            });

    @Override
    public HumanoidModel.ArmPose getArmPose(LivingEntity entityLiving, InteractionHand hand, ItemStack itemStack) {
        return SHAKE;
    }

    /**
     * Leichtes Verschieben und Kippen der Flasche in der Ich-Perspektive,
     * im Gleichlauf mit der Armbewegung.
     */
    @Override
    public boolean applyForgeHandTransform(PoseStack poseStack, LocalPlayer player, HumanoidArm arm,
                                           ItemStack itemInHand, float partialTick,
                                           float equipProcess, float swingProcess) {
        // Same 80-tick cycle and frequencies as the arm pose, so the first-person bottle keeps
        // pace with the arm.
        float t = player.tickCount + partialTick;
        float cycle = t % 80f;
        float shake = cycle < 20f ? Mth.sin(cycle / 20f * Mth.PI) : 0f;
        float sway = 0.006f + 0.03f * shake;
        float x = (Mth.sin(t * 2.3f) + 0.5f * Mth.sin(t * 5.1f)) * sway;
        float y = (Mth.cos(t * 2.9f) + 0.5f * Mth.sin(t * 4.3f)) * sway;
        // Roll is 1.5 degrees while idle and up to 11.5 degrees at the shake peak.
        float roll = Mth.sin(t * 3.7f) * (1.5f + 10f * shake);
        poseStack.translate(x, y, 0f);
        poseStack.rotateDegrees(Axis.ZP, roll);
        return false; // die Standardanwendung übernimmt die normale Haltung
    }
}
