/*
 * Runs the controller of a 3×3×3 furnace multiblock whose hollow centre lies one block behind the
 * controller's facing. Every 40 ticks, staggered by position, onTick checks that the centre is air
 * and the other 25 positions are casings. It stores the result in formed and copies it into each
 * casing's FORMED property. canWork reports formed, and the heat module ticked on every server
 * tick supplies the speed factor. Recipes and additives come from BlastFurnaceRecipes. Heat and
 * formed are saved with the block; casing block entities call containsPos and getFormedState to
 * bind back here.
 */
package de.alrinia.blockentity;

import com.geckolib.animatable.GeoBlockEntity;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.util.GeckoLibUtil;

import de.alrinia.block.BlastFurnaceCasingBlock;
import de.alrinia.block.MachineBlock;
import de.alrinia.heat.HeatModule;
import de.alrinia.machine.BlastFurnaceRecipes;
import de.alrinia.machine.MachineRecipe;
import de.alrinia.menu.MachineMenu;
import de.alrinia.registry.ModBlockEntities;
import de.alrinia.registry.ModBlocks;
import de.alrinia.registry.ModMenus;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class BlastFurnaceBlockEntity extends AbstractMachineBlockEntity implements GeoBlockEntity {

    // No animation controllers are registered.
    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);
    @Override public void registerControllers(AnimatableManager.ControllerRegistrar c) {}
    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return geoCache; }

    /** Client-side check — is the 3×3×3 structure currently assembled? */
    public boolean isFormedClient() {
        if (level == null) return false;
        // The top-middle position is always a casing in an assembled furnace, so the client reads
        // the synced FORMED block state there instead of the server-only formed field.
        BlockState s = level.getBlockState(center().above());
        // The hasProperty guard makes a non-casing block above the centre report false instead of
        // failing on getValue.
        return s.hasProperty(BlastFurnaceCasingBlock.FORMED)
                && s.getValue(BlastFurnaceCasingBlock.FORMED);
    }

    /** Ticks between structure checks. */
    private static final int CHECK_INTERVAL = 40;

    /**
     * Ticked in onTick, it gives the speed factor for effectFactor and is saved under "Heat".
     */
    private final HeatModule heat = new HeatModule();
    /**
     * Server-side result of the last structure check; it gates canWork and is persisted under
     * "Formed".
     */
    private boolean formed;

    public BlastFurnaceBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.BLAST_FURNACE.get(), pos, state);
    }

    // ---------------- multiblock ----------------

    private Direction facing() {
        BlockState s = getBlockState();
        // States without FACING fall back to NORTH, so center() is still defined.
        return s.hasProperty(MachineBlock.FACING) ? s.getValue(MachineBlock.FACING) : Direction.NORTH;
    }

    private BlockPos center() {
        // Example: facing NORTH, the opposite is SOUTH, so a controller at (0,64,0) has its centre
        // at (0,64,1).
        return worldPosition.relative(facing().getOpposite());
    }

    /** Is this position inside the assembled furnace? Used by casing BEs to
     *  bind back to the owning controller. */
    public boolean containsPos(BlockPos p) {
        BlockPos c = center();
        // Per-axis distance of at most 1 from the centre. With centre (0,64,1), (1,65,2) is inside
        // and (0,64,3) is not; the controller itself is always inside.
        return Math.abs(p.getX() - c.getX()) <= 1
                && Math.abs(p.getY() - c.getY()) <= 1
                && Math.abs(p.getZ() - c.getZ()) <= 1;
    }

    private boolean checkStructure(Level level) {
        BlockPos c = center();
        // betweenClosed yields the 27 positions of the cube as a reused mutable position.
        for (BlockPos p : BlockPos.betweenClosed(c.offset(-1, -1, -1), c.offset(1, 1, 1))) {
            // The controller sits on one face of the cube, so its own position is exempt from the
            // casing rule.
            if (p.equals(worldPosition)) continue;            // controller slot
            BlockState s = level.getBlockState(p);
            if (p.equals(c)) {
                // The centre must be empty air for the structure to count.
                if (!s.isAir()) return false;
            } else if (!s.is(ModBlocks.BLAST_FURNACE_CASING.get())) {
                return false;
            }
        }
        return true;
    }

    /** Keeps the FORMED state of all surrounding casings in sync. */
    private void setCasingsFormed(Level level, boolean on) {
        BlockPos c = center();
        for (BlockPos p : BlockPos.betweenClosed(c.offset(-1, -1, -1), c.offset(1, 1, 1))) {
            BlockState s = level.getBlockState(p);
            // Only casings whose FORMED value differs are rewritten, which avoids a block update
            // for every casing on every check.
            if (s.is(ModBlocks.BLAST_FURNACE_CASING.get())
                    && s.getValue(BlastFurnaceCasingBlock.FORMED) != on) {
                // immutable() is needed because the iterated position is mutable; flag 3 both
                // notifies neighbours and sends the change to clients.
                level.setBlock(p.immutable(), s.setValue(BlastFurnaceCasingBlock.FORMED, on), 3);
            }
        }
    }

    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        super.preRemoveSideEffects(pos, state);
        // A formed controller being removed switches its casings back, so they stop reporting
        // FORMED and stop forwarding capabilities.
        if (level != null && formed) setCasingsFormed(level, false);
    }

    @Override
    protected void onTick(ServerLevel level, boolean running) {
        // Adding the packed position spreads checks of different furnaces over the 40-tick window,
        // and floorMod keeps negative sums in range. Example: time 100 and position value 20 give
        // 120 mod 40 = 0, so a check runs.
        if (Math.floorMod(level.getGameTime() + worldPosition.asLong(), CHECK_INTERVAL) == 0) {
            boolean now = checkStructure(level);
            if (now != formed) {
                formed = now;
                setChanged();
            }
            // This runs on every check, not only when formed flips, so casings placed after
            // forming also get their FORMED state set.
            setCasingsFormed(level, formed);
        }
        // The block is marked dirty only when heat.tick returns true.
        if (heat.tick(level, worldPosition, running)) {
            setChanged();
        }
    }

    @Override
    protected Optional<MachineRecipe> findRecipe(ServerLevel level, ItemStack input, ItemStack additive) {
        return BlastFurnaceRecipes.find(level, input, additive);
    }

    @Override
    protected boolean canWork() {
        return formed;
    }

    @Override
    public boolean usesAdditive() {
        return true;
    }

    @Override
    protected boolean isValidAdditive(ItemStack stack) {
        return BlastFurnaceRecipes.isAdditive(stack);
    }

    @Override
    protected int baseParallel() {
        // Four parallel operations before any inherited scaling.
        return 4;
    }

    @Override
    protected float effectFactor() {
        return heat.speedFactor();
    }

    // ---------------- hooks ----------------

    @Override
    public int getHeat() {
        return heat.heat();
    }

    @Override
    public int getInsulationState() {
        return heat.insulated() ? 1 : 0;
    }

    /** 1 if the 3×3×3 structure is currently assembled, else 0. */
    @Override
    public int getFormedState() {
        return formed ? 1 : 0;
    }

    @Override
    protected int baseUsage() {
        return 60;
    }

    @Override
    protected MenuType<MachineMenu> menuType() {
        return ModMenus.BLAST_FURNACE.get();
    }

    @Override
    protected Component getDefaultName() {
        return Component.translatable("block.alrinia.blast_furnace_controller");
    }

    // ---------------- persistence ----------------

    @Override
    protected void saveAdditional(ValueOutput out) {
        super.saveAdditional(out);
        out.putInt("Heat", heat.heat());
        out.putBoolean("Formed", formed);
    }

    @Override
    protected void loadAdditional(ValueInput in) {
        super.loadAdditional(in);
        // Missing keys load as zero heat and unformed; the next structure check recomputes formed
        // anyway.
        heat.setHeat(in.getIntOr("Heat", 0));
        formed = in.getBooleanOr("Formed", false);
    }
}
