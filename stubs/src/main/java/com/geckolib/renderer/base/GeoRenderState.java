// Stand-in for GeckoLib's GeoRenderState: a render state that carries GeckoLib data by ticket.
package com.geckolib.renderer.base;

import com.geckolib.constant.dataticket.DataTicket;

import java.util.Map;

public interface GeoRenderState {
    /** The state's own map of GeckoLib data. */
    Map<DataTicket<?>, Object> getDataMap();

    default <D> void addGeckolibData(DataTicket<D> ticket, D data) {
        getDataMap().put(ticket, data);
    }

    @SuppressWarnings("unchecked")
    default <D> D getOrDefaultGeckolibData(DataTicket<D> ticket, D defaultValue) {
        Object value = getDataMap().get(ticket);
        return value == null ? defaultValue : (D) value;
    }
}
