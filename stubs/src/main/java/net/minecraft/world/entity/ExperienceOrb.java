// Stand-in for Minecraft's ExperienceOrb: only what the mod calls, from its calls.
package net.minecraft.world.entity;

public class ExperienceOrb extends Entity {
}
