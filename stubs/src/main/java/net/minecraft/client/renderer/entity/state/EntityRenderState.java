// Stand-in for Minecraft's EntityRenderState: what a frame captured of an entity (GeckoLib data included).
package net.minecraft.client.renderer.entity.state;

import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.renderer.base.GeoRenderState;

import java.util.HashMap;
import java.util.Map;

public class EntityRenderState implements GeoRenderState {
    /** Entity age in ticks plus the partial tick. */
    public float ageInTicks;
    private final Map<DataTicket<?>, Object> geckolibData = new HashMap<>();

    @Override
    public Map<DataTicket<?>, Object> getDataMap() {
        return geckolibData;
    }
}
