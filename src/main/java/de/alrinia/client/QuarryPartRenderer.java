/*
 * Draws one entity model as either a bridge or a head with a beam, chosen per entity.
 * captureDefaultRenderState copies the entity's kind, length and active flag into the render state
 * under three data tickets. adjustModelBonesForRender reads them back, with defaults, and hides,
 * shows or scales the "bridge", "head" and "beam" bones. Kind 0 selects the bridge, and any other
 * kind selects the head.
 */
package de.alrinia.client;

import com.geckolib.constant.DataTickets;
import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.model.DefaultedEntityGeoModel;
import com.geckolib.renderer.GeoEntityRenderer;
import com.geckolib.renderer.base.BoneSnapshots;
import com.geckolib.renderer.base.GeoRenderState;
import com.geckolib.renderer.base.RenderPassInfo;
import com.geckolib.renderer.layer.builtin.AutoGlowingGeoLayer;

import de.alrinia.entity.QuarryPartEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.resources.Identifier;

/**
 * Renderer für die Steinbruch-Parts (Brücke / Kopf / Strahl). Welcher Anteil sichtbar ist und
 * wie lang Brücke bzw. Strahl skaliert werden, steuert die Entity über Geckolib-Daten.
 */
public class QuarryPartRenderer extends GeoEntityRenderer<QuarryPartEntity, EntityRenderState> {

  /**
   * Keys that carry the entity values from the capture step to the bone step; both methods must
   * use these same ticket instances.
   */
  private static final DataTicket<Integer> KIND = DataTickets.create("alrinia_quarry_kind", Integer.class);
  private static final DataTicket<Float> LENGTH = DataTickets.create("alrinia_quarry_length", Float.class);
  private static final DataTicket<Boolean> ACTIVE = DataTickets.create("alrinia_quarry_active", Boolean.class);

  public QuarryPartRenderer(EntityRendererProvider.Context context) {
    super(context, new DefaultedEntityGeoModel<QuarryPartEntity>(
        Identifier.fromNamespaceAndPath("alrinia", "quarry_part")));
    // Glühende Texturanteile des Modells.
    withRenderLayer(new AutoGlowingGeoLayer<QuarryPartEntity, EntityRenderState>(this));
  }

  /**
   * Returns false for every part, whatever its kind or length.
   */
  @Override
  protected boolean affectedByCulling(QuarryPartEntity animatable) {
    return false;
  }

  @Override
  public void captureDefaultRenderState(QuarryPartEntity animatable, Void relatedObject, EntityRenderState renderState, float partialTick) {
    // The base state is captured first, and the three values are then added to that same state
    // object.
    super.captureDefaultRenderState(animatable, relatedObject, renderState, partialTick);
    GeoRenderState geoState = (GeoRenderState) renderState;
    geoState.addGeckolibData(KIND, animatable.kind());
    geoState.addGeckolibData(LENGTH, animatable.length());
    geoState.addGeckolibData(ACTIVE, animatable.active());
  }

  @Override
  public void adjustModelBonesForRender(RenderPassInfo<EntityRenderState> renderPassInfo, BoneSnapshots snapshots) {
    super.adjustModelBonesForRender(renderPassInfo, snapshots);
    // Missing data falls back to kind 0, length 1.0 and inactive, so a part without captured
    // values draws as an unscaled bridge.
    Object kindObj = renderPassInfo.getOrDefaultGeckolibData(KIND, 0);
    Object lengthObj = renderPassInfo.getOrDefaultGeckolibData(LENGTH, 1.0F);
    Object activeObj = renderPassInfo.getOrDefaultGeckolibData(ACTIVE, false);
    int kind = kindObj instanceof Integer k ? k : 0;
    float length = lengthObj instanceof Float l ? l : 1.0F;
    boolean active = activeObj instanceof Boolean b && b;

    // Art 0 ist die Brücke, alles andere der Kopf mit Strahl.
    boolean bridge = kind == 0;

    // The bridge bone and its children are drawn only for kind 0. Its X scale is clamped to at
    // least 0.01, so length 3.5 gives 3.5, while length 0 or a negative length gives 0.01 instead
    // of a flat or mirrored bone.
    snapshots.ifPresent("bridge", bone -> {
      bone.skipRender(!bridge);
      bone.skipChildrenRender(!bridge);
      if (bridge) bone.setScaleX(Math.max(0.01F, length));
    });
    snapshots.ifPresent("head", bone -> {
      bone.skipRender(bridge);
      bone.skipChildrenRender(bridge);
    });
    snapshots.ifPresent("beam", bone -> {
      // The beam needs a head part, the active flag and a length above 0.05. A length of 0.04
      // hides it. Length 2.0 stretches it to twice its height along Y.
      boolean show = !bridge && active && length > 0.05F;
      bone.skipRender(!show);
      if (show) bone.setScaleY(length);
    });
  }
}
