/*
 * Generic block renderer that skips drawing while MachineAnimations reports the block entity as
 * not working. When the machine works, the base renderer's own visibility check still applies.
 * Used with any model passed in by the caller.
 */
package de.alrinia.client;

import com.geckolib.animatable.GeoBlockEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.GeoBlockRenderer;

import de.alrinia.anim.MachineAnimations;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

/**
 * Geckolib-Renderer, der ein Modell nur solange zeichnet, wie die Maschine arbeitet.
 */
public class WorkingGeoRenderer<T extends BlockEntity & GeoBlockEntity> extends GeoBlockRenderer<T, BlockEntityRenderState> {

  public WorkingGeoRenderer(BlockEntityRendererProvider.Context context, GeoModel<T> model) {
    super(context, model);
  }

  @Override
  public boolean shouldRender(T blockEntity, Vec3 cameraPosition) {
    // The working check runs first, so the base visibility check is skipped for idle machines.
    return MachineAnimations.isWorking(blockEntity) && super.shouldRender(blockEntity, cameraPosition);
  }

  @Override
  public int getViewDistance() {
    // Fixed view distance of 32 for every machine using this renderer.
    return 32;
  }
}
