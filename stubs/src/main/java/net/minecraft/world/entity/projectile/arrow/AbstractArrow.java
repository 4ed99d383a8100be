// Stand-in for Minecraft's AbstractArrow: an arrow projectile that flies by its motion and sticks in the first solid block it hits.
package net.minecraft.world.entity.projectile.arrow;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractArrow extends net.minecraft.world.entity.projectile.Projectile {
    /** Steps per block along the flight path when looking for a hit. */
    private static final int STEPS_PER_BLOCK = 16;

    private boolean inGround;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) { super(type, level); }

    /** Private as in the game; the mod reaches it by reflection. */
    private void setInGround(boolean inGround) { this.inGround = inGround; }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) { }

    @Override
    protected void readAdditionalSaveData(ValueInput input) { }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) { }

    /**
     * Flies its motion; the first block with a collision shape on the way is hit on the face it came
     * through (the block's onProjectileHit), and the arrow stops before it, stuck.
     */
    @Override
    public void tick() {
        super.tick();
        if (inGround) return;
        Vec3 from = position();
        Vec3 motion = getDeltaMovement();
        int steps = Math.max(1, (int) Math.ceil(motion.length() * STEPS_PER_BLOCK));
        Vec3 last = from;
        for (int i = 1; i <= steps; i++) {
            Vec3 at = from.add(motion.scale(i / (double) steps));
            BlockPos pos = BlockPos.containing(at.x, at.y, at.z);
            BlockState state = level().getBlockState(pos);
            if (!state.getCollisionShape(level(), pos).isEmpty()) {
                state.onProjectileHit(level(), new BlockHitResult(at, face(pos, BlockPos.containing(last.x, last.y, last.z)), pos, false), this);
                setPos(last);
                setDeltaMovement(Vec3.ZERO);
                inGround = true;
                return;
            }
            last = at;
        }
        setPos(last);
    }

    /** The face of the hit block that the arrow came through from the block before. */
    private static Direction face(BlockPos hit, BlockPos before) {
        if (before.getX() != hit.getX()) return before.getX() > hit.getX() ? Direction.EAST : Direction.WEST;
        if (before.getY() != hit.getY()) return before.getY() > hit.getY() ? Direction.UP : Direction.DOWN;
        return before.getZ() > hit.getZ() ? Direction.SOUTH : Direction.NORTH;
    }
}
