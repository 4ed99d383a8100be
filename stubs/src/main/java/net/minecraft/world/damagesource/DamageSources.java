// Stand-in for Minecraft's DamageSources: the damage sources the mod asks a level for, from its calls.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.player.Player;

public class DamageSources {
    public DamageSource lightningBolt() { return new DamageSource("lightningBolt", null); }

    public DamageSource hotFloor() { return new DamageSource("hotFloor", null); }

    public DamageSource fall() { return new DamageSource("fall", null); }

    public DamageSource playerAttack(Player player) { return new DamageSource("player", player); }
}
