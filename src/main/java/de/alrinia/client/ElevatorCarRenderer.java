package de.alrinia.client;

import com.geckolib.constant.DataTickets;
import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.model.DefaultedEntityGeoModel;
import com.geckolib.renderer.GeoEntityRenderer;
import com.geckolib.renderer.base.BoneSnapshots;
import com.geckolib.renderer.base.GeoRenderState;
import com.geckolib.renderer.base.RenderPassInfo;
import com.geckolib.renderer.layer.builtin.AutoGlowingGeoLayer;

import de.alrinia.entity.ElevatorCarEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.resources.Identifier;

/**
 * Animates the elevator car model from the car's position: the winch is kept
 * at the top of the shaft, the drum turns with the car's height and the chain
 * is stretched to span the gap between car and winch.
 */
public class ElevatorCarRenderer extends GeoEntityRenderer<ElevatorCarEntity, EntityRenderState> {

    public ElevatorCarRenderer(EntityRendererProvider.Context context) {
        super(context, new DefaultedEntityGeoModel(
                Identifier.fromNamespaceAndPath("alrinia", "elevator_car")));
        withRenderLayer(new AutoGlowingGeoLayer<>(this));
    }

    /**
     * Winch offset in blocks, captured per frame and read in the bone pass.
     */
    private static final DataTicket<Float> WINCH = DataTickets.create("alrinia_winch_offset", Float.class);
    private static final DataTicket<Float> CAR_Y = DataTickets.create("alrinia_car_y", Float.class);

    /** The winch housing and cable sit outside the car's hitbox. */
    @Override
    protected boolean affectedByCulling(ElevatorCarEntity entity) {
        // Culling is off, so the winch and chain still draw when the car's own hitbox is off
        // screen.
        return false;
    }

    @Override
    public void captureDefaultRenderState(ElevatorCarEntity entity, Void animatable,
                                          EntityRenderState renderState, float partialTick) {
        super.captureDefaultRenderState(entity, animatable, renderState, partialTick);
        // The interpolated position keeps the drum and chain moving smoothly between ticks.
        float carY = (float) entity.getPosition(partialTick).y;
        GeoRenderState boneState = (GeoRenderState) renderState;
        // Distance from the car up to one block above clientTop. For example, clientTop 20 and car
        // y 12 give 9.
        boneState.addGeckolibData(WINCH, entity.clientTop() + 1 - carY);
        boneState.addGeckolibData(CAR_Y, carY);
    }

    @Override
    public void adjustModelBonesForRender(RenderPassInfo<EntityRenderState> renderPassInfo,
                                          BoneSnapshots snapshots) {
        super.adjustModelBonesForRender(renderPassInfo, snapshots);

        // Missing values default to a 2-block winch offset and car y 0.
        Object winchData = renderPassInfo.getOrDefaultGeckolibData(WINCH, 2.0f);
        Object carYData = renderPassInfo.getOrDefaultGeckolibData(CAR_Y, 0.0f);
        // Data that is not a Float falls back to the same defaults.
        float winch = winchData instanceof Float value ? value : 2f;
        float carY = carYData instanceof Float value ? value : 0f;

        // lift the winch housing from the car up to the top of the shaft
        snapshots.ifPresent("winch", snapshot -> snapshot.setTranslateY(winch * 16f));

        // the drum turns 240 degrees per block of car height
        snapshots.ifPresent("drum",
                snapshot -> snapshot.setRotX((float) Math.toRadians(carY * 240f)));

        // stretch the chain over the gap between car and winch; hide it when the gap is too small
        float chainLength = winch * 16f + 6f - 38f;
        // The length is in model units of 16 per block. A winch offset of 2 gives 0 and the chain
        // is hidden, while 3 gives 16 and scale 1. Anything under 0.5 is hidden rather than scaled
        // toward zero or below.
        snapshots.ifPresent("chain", snapshot -> {
            snapshot.skipRender(chainLength < 0.5f);
            if (chainLength >= 0.5f) {
                snapshot.setScaleY(chainLength / 16f);
            }
        });
    }
}
