// Stand-in for Minecraft's LightningBolt: only what the mod calls, from its calls.
package net.minecraft.world.entity;

public class LightningBolt extends Entity {
}
