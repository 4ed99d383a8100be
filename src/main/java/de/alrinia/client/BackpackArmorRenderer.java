/*
 * Renders the power backpack as GeckoLib armor, with a texture chosen by the item's tier and four
 * bar layers shown according to a fill count. When the render state is captured, the item's
 * barCount for the rendered stack is stored under the BARS ticket. When bones are adjusted, that
 * value is read back and every layer bone above it is skipped. The ticket is the only link between
 * the two overrides.
 */
package de.alrinia.client;

import com.geckolib.constant.DataTickets;
import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.model.DefaultedItemGeoModel;
import com.geckolib.renderer.GeoArmorRenderer;
import com.geckolib.renderer.base.BoneSnapshots;
import com.geckolib.renderer.base.GeoRenderState;
import com.geckolib.renderer.base.RenderPassInfo;

import de.alrinia.item.PowerBackpackItem;

import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.resources.Identifier;

/** Renders the backpack as GeckoLib armor and
 *  skips the bar layers above the item's current fill count. */
public class BackpackArmorRenderer<R extends HumanoidRenderState>
        extends GeoArmorRenderer<PowerBackpackItem, R> {

    /**
     * Named GeckoLib data key that carries the bar count from render-state capture to bone
     * adjustment.
     */
    private static final DataTicket<Integer> BARS =
            DataTickets.create("alrinia_backpack_bars", Integer.class);

    public BackpackArmorRenderer(PowerBackpackItem item) {
        // All tiers share one model path; only the alternate texture varies, so each renderer
        // instance is tied to the tier it was built with.
        super(new DefaultedItemGeoModel(
                Identifier.fromNamespaceAndPath("alrinia", "power_backpack"))
                .withAltTexture(Identifier.fromNamespaceAndPath(
                        "alrinia", "power_backpack_" + textureVariant(item) + "_3d")));
    }

    /** The three texture variants of the backpack model. */
    private static String textureVariant(PowerBackpackItem item) {
        // Tier 2 maps to advanced and tier 3 to elite; any other value falls back to basic. For
        // example, tier 3 yields the texture path power_backpack_elite_3d.
        return switch (item.getTier()) {
            case 2 -> "advanced";
            case 3 -> "elite";
            default -> "basic";
        };
    }

    /** Renderer factory. */
    public static BackpackArmorRenderer<?> create(PowerBackpackItem item) {
        return new BackpackArmorRenderer<>(item);
    }

    @Override
    public void captureDefaultRenderState(PowerBackpackItem animatable,
            GeoArmorRenderer.RenderData renderData, R renderState, float partialTick) {
        // The base capture runs first, and the bar count is then added to the same render state.
        super.captureDefaultRenderState(animatable, renderData, renderState, partialTick);
        ((GeoRenderState) renderState).addGeckolibData(BARS, animatable.barCount(renderData.itemStack()));
    }

    @Override
    public void adjustModelBonesForRender(RenderPassInfo<R> renderPassInfo, BoneSnapshots snapshots) {
        super.adjustModelBonesForRender(renderPassInfo, snapshots);

        // A missing or non-Integer value becomes 0, which hides all four layers.
        Object data = renderPassInfo.getOrDefaultGeckolibData(BARS, 0);
        int bars = data instanceof Integer value ? value : 0;
        for (int i = 1; i <= 4; i++) {
            // With bars = 2, layer_1 and layer_2 render while layer_3 and layer_4 are skipped; a
            // count of 4 or more shows all of them. The flag is a fresh final copy so that the
            // lambda can capture it.
            final boolean hidden = i > bars;
            // ifPresent ignores models that lack a given layer bone.
            snapshots.ifPresent("layer_" + i, snapshot -> snapshot.skipRender(hidden));
        }
    }
}
