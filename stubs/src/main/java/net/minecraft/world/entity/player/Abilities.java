// Stand-in for Minecraft's Abilities: a player's flying, creative and invulnerable flags.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean flying;
    public boolean instabuild;
    public boolean invulnerable;
}
