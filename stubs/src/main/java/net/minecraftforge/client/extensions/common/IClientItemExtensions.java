// Stand-in for Forge's IClientItemExtensions: an item's first-person arm pose and hand transform, from the mod's overrides.
package net.minecraftforge.client.extensions.common;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public interface IClientItemExtensions {
    /** The arm pose while the item is held. */
    HumanoidModel.ArmPose getArmPose(LivingEntity entity, InteractionHand hand, ItemStack stack);

    /** Moves the held item in first person; true replaces the default transform. */
    boolean applyForgeHandTransform(PoseStack poseStack, LocalPlayer player, HumanoidArm arm, ItemStack itemInHand,
            float partialTick, float equipProcess, float swingProcess);
}
