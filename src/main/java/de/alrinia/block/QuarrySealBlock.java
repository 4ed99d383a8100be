package de.alrinia.block;

import de.alrinia.gadget.BounceQueue;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Siegelblock: ein fester Vollblock, der Fluessigkeiten zurueckhaelt (Quarry-Aussenwand und
 * Hochwassermauer). Projektile prallen an ihm ab; weiche Landungen kommen aus den Properties.
 */
public class QuarrySealBlock extends Block {

    public QuarrySealBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Queues the projectile's flight velocity mirrored at the hit face and scaled by the
     * registered bounce restitution; BounceQueue applies it after the server tick.
     */
    @Override
    protected void onProjectileHit(Level level, BlockState state, BlockHitResult hit, Projectile projectile) {
        if (level.isClientSide()) return;
        Vec3 v = projectile.getDeltaMovement();
        float restitution = properties().bounceRestitution;
        // Die Flaechen sind achsenparallel: Spiegeln heisst, die Komponente entlang der
        // Flaechennormale umzudrehen.
        Direction.Axis axis = hit.getDirection().getAxis();
        Vec3 bounced = new Vec3(
                (axis == Direction.Axis.X ? -v.x : v.x) * restitution,
                (axis == Direction.Axis.Y ? -v.y : v.y) * restitution,
                (axis == Direction.Axis.Z ? -v.z : v.z) * restitution);
        BounceQueue.add(projectile, bounced);
    }
}
