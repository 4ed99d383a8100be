// Stand-in for Minecraft's ChestLidController: a lid that opens or closes a tenth per tick.
package net.minecraft.world.level.block.entity;

public class ChestLidController {
    private boolean shouldBeOpen;
    private float openness;
    private float oOpenness;

    public void shouldBeOpen(boolean open) { this.shouldBeOpen = open; }

    public void tickLid() {
        oOpenness = openness;
        openness = Math.max(0.0f, Math.min(1.0f, openness + (shouldBeOpen ? 0.1f : -0.1f)));
    }

    /** Openness between the last two ticks, 0 closed to 1 open. */
    public float getOpenness(float partialTicks) { return oOpenness + (openness - oOpenness) * partialTicks; }
}
