// Stand-in for Minecraft's BlockEntityRenderer: the checks deciding whether a block entity is drawn; draws nothing.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

public interface BlockEntityRenderer<T extends BlockEntity, S extends BlockEntityRenderState> {
    /** View distance in blocks unless a renderer says otherwise. */
    int DEFAULT_VIEW_DISTANCE = 64;

    default int getViewDistance() {
        return DEFAULT_VIEW_DISTANCE;
    }

    default boolean shouldRenderOffScreen() {
        return false;
    }

    /** Drawn while the block's centre is within the view distance of the camera. */
    default boolean shouldRender(T blockEntity, Vec3 cameraPosition) {
        return Vec3.atCenterOf(blockEntity.getBlockPos()).distanceTo(cameraPosition) < getViewDistance();
    }
}
