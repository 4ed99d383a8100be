/*
 * Renders the chest lid model and swings its "lid" bone open according to the block entity's
 * openness. The capture step stores the interpolated openness for the current partial tick in the
 * render state. The bone step turns that value into an eased X rotation of up to 95 degrees.
 * Glowing texture parts are drawn through an extra layer.
 */
package de.alrinia.client;

import com.geckolib.constant.DataTickets;
import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.model.DefaultedBlockGeoModel;
import com.geckolib.renderer.GeoBlockRenderer;
import com.geckolib.renderer.base.BoneSnapshots;
import com.geckolib.renderer.base.GeoRenderState;
import com.geckolib.renderer.base.RenderPassInfo;
import com.geckolib.renderer.layer.builtin.AutoGlowingGeoLayer;

import de.alrinia.blockentity.TechChestBlockEntity;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.resources.Identifier;

public class TechChestRenderer extends GeoBlockRenderer<TechChestBlockEntity, BlockEntityRenderState> {

  /**
   * Carries the openness value from captureDefaultRenderState to adjustModelBonesForRender.
   */
  private static final DataTicket<Float> OPEN = DataTickets.create("alrinia_chest_open", Float.class);

  public TechChestRenderer(BlockEntityRendererProvider.Context context) {
    super(context, new DefaultedBlockGeoModel<TechChestBlockEntity>(Identifier.fromNamespaceAndPath("alrinia", "tech_chest_lid")));
    // Glühende Texturanteile des Deckelmodells.
    withRenderLayer(new AutoGlowingGeoLayer<TechChestBlockEntity, BlockEntityRenderState>(this));
  }

  @Override
  public void captureDefaultRenderState(TechChestBlockEntity animatable, Void relatedObject, BlockEntityRenderState renderState, float partialTick) {
    // Openness is sampled with partialTick, so the lid moves smoothly between game ticks.
    super.captureDefaultRenderState(animatable, relatedObject, renderState, partialTick);
    ((GeoRenderState) renderState).addGeckolibData(OPEN, animatable.getOpenness(partialTick));
  }

  @Override
  public void adjustModelBonesForRender(RenderPassInfo<BlockEntityRenderState> renderPassInfo, BoneSnapshots snapshots) {
    super.adjustModelBonesForRender(renderPassInfo, snapshots);
    // Falls back to 0.0, which leaves the lid closed when no value was captured.
    Object opennessObj = renderPassInfo.getOrDefaultGeckolibData(OPEN, 0.0F);
    float openness = opennessObj instanceof Float o ? o : 0.0F;
    // This is a cubic ease-out curve. Openness 0.5 gives 1 - 0.5³ = 0.875, so the lid covers most
    // of its arc early and slows near the end.
    float eased = 1.0F - (1.0F - openness) * (1.0F - openness) * (1.0F - openness); // ease-out
    // Rotation is eased × 95°, so openness 0.5 turns the lid about 83.1°, and full openness turns
    // it 95°.
    snapshots.ifPresent("lid", bone -> bone.setRotX((float) Math.toRadians(eased * 95.0F)));
  }

  @Override
  public int getViewDistance() {
    return 48;
  }
}
