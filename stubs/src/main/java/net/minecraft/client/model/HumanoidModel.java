// Stand-in for Minecraft's HumanoidModel: only what the mod calls, from its calls.
package net.minecraft.client.model;

public class HumanoidModel<T extends net.minecraft.client.renderer.entity.state.HumanoidRenderState> {
    public enum ArmPose { ; }
}
