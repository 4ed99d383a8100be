// Stand-in for Minecraft's AbstractArrow: an arrow projectile that may be stuck in the ground.
package net.minecraft.world.entity.projectile.arrow;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class AbstractArrow extends net.minecraft.world.entity.projectile.Projectile {
    private boolean inGround;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) { super(type, level); }

    /** Private as in the game; the mod reaches it by reflection. */
    private void setInGround(boolean inGround) { this.inGround = inGround; }
}
