// Stand-in for Minecraft's GameType: the game modes a player joins in and the abilities each gives.
package net.minecraft.world.level;

import net.minecraft.world.entity.player.Abilities;

public enum GameType {
    SURVIVAL,
    CREATIVE,
    SPECTATOR;

    /** Creative builds instantly; creative and spectator take no damage; spectators fly. */
    public void updatePlayerAbilities(Abilities abilities) {
        abilities.instabuild = this == CREATIVE;
        abilities.invulnerable = this != SURVIVAL;
        abilities.flying = this == SPECTATOR;
    }
}
