// Stand-in for Minecraft's ExperienceOrb: an amount of experience lying in the level.
package net.minecraft.world.entity;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

public class ExperienceOrb extends Entity {
    private int value;

    public ExperienceOrb(EntityType<? extends ExperienceOrb> type, Level level) { super(type, level); }

    public ExperienceOrb(Level level, double x, double y, double z, int value) {
        this(EntityTypes.EXPERIENCE_ORB, level);
        setPos(x, y, z);
        this.value = value;
    }

    /** Adds one orb holding the experience at the position. */
    public static void award(ServerLevel level, Vec3 pos, int amount) {
        // One orb gets the whole amount here; the game splits it into orbs of set sizes and may
        // merge them into orbs nearby.
        if (amount > 0) level.addFreshEntity(new ExperienceOrb(level, pos.x, pos.y, pos.z, amount));
    }

    public int getValue() { return value; }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) { }
    @Override protected void readAdditionalSaveData(ValueInput input) { value = input.getIntOr("Value", 0); }
    @Override protected void addAdditionalSaveData(ValueOutput output) { output.putInt("Value", value); }
}
