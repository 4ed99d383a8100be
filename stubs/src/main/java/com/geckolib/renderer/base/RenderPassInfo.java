// Stand-in for GeckoLib's RenderPassInfo: one render pass over a captured render state.
package com.geckolib.renderer.base;

import com.geckolib.constant.dataticket.DataTicket;

public class RenderPassInfo<R> {
    private final R renderState;

    public RenderPassInfo(R renderState) {
        this.renderState = renderState;
    }

    public R renderState() {
        return renderState;
    }

    public <D> D getOrDefaultGeckolibData(DataTicket<D> ticket, D defaultValue) {
        return ((GeoRenderState) renderState).getOrDefaultGeckolibData(ticket, defaultValue);
    }
}
