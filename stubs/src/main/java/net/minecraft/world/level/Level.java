// Stand-in for Minecraft's Level: block states and block entities in maps (every position in build height is loaded, unset = air), entities in a list, time, rain and sky light as fields.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.phys.AABB;

public abstract class Level implements LevelReader, ScheduledTickAccess {
    /** A block tick due at a game time. */
    public record ScheduledTick(BlockPos pos, Block block, long dueTime) { }

    /** A block event (id, param) sent to a block. */
    public record BlockEventData(BlockPos pos, Block block, int id, int param) { }

    /** A sound, particle or level event played at a point; nothing is drawn, the host may read them. */
    public record Effect(Object type, double x, double y, double z) { }

    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final ResourceKey<Level> dimension;
    private final DimensionType dimensionType;
    private final boolean clientSide;
    private final RandomSource random = RandomSource.create();
    public final List<ScheduledTick> scheduledTicks = new ArrayList<>();
    public final List<BlockEventData> blockEvents = new ArrayList<>();
    /** Positions whose block was sent to clients (sendBlockUpdated), for the host to sync. */
    public final Set<BlockPos> blockUpdates = new LinkedHashSet<>();
    /** Positions whose block entity data changed since the host last looked. */
    public final Set<BlockPos> changedBlockEntities = new LinkedHashSet<>();
    public final List<Effect> effects = new ArrayList<>();
    public long gameTime;
    public long dayTime;
    public boolean raining;
    /** How far the sky light is darkened (0 bright day .. 11 night). */
    public int skyDarken;

    protected Level(ResourceKey<Level> dimension, DimensionType dimensionType, boolean clientSide) {
        this.dimension = dimension;
        this.dimensionType = dimensionType;
        this.clientSide = clientSide;
    }

    public ResourceKey<Level> dimension() { return dimension; }

    public DimensionType dimensionType() { return dimensionType; }

    public boolean isClientSide() { return clientSide; }

    public RandomSource getRandom() { return random; }

    public long getGameTime() { return gameTime; }

    public boolean isRaining() { return raining; }

    public boolean isBrightOutside() { return dimensionType.hasSkyLight() && skyDarken < 4; }

    public RegistryAccess registryAccess() { return RegistryAccess.BUILT_IN; }

    public DamageSources damageSources() { return new DamageSources(); }

    @Override
    public int getMinY() { return dimensionType.minY(); }

    @Override
    public int getMaxY() { return dimensionType.minY() + dimensionType.height() - 1; }

    public boolean isLoaded(BlockPos pos) { return isInWorldBounds(pos); }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState state = states.get(pos);
        return state == null ? Blocks.AIR.defaultBlockState() : state;
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    /** Puts a loaded block entity at its position, in place of the one there. */
    public void setBlockEntity(BlockEntity be) {
        be.setLevel(this);
        blockEntities.put(be.getBlockPos(), be);
        be.onLoad();
    }

    /**
     * Sets the state: the old block entity gets preRemoveSideEffects and is removed when the block
     * changes, the new block's entity is created; then onPlace and, with UPDATE_NEIGHBORS, neighbour updates.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (!isInWorldBounds(pos)) return false;
        pos = pos.immutable();
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        boolean blockChanged = old.getBlock() != state.getBlock();
        BlockEntity oldBe = blockEntities.get(pos);
        if (blockChanged && oldBe != null && !clientSide) oldBe.preRemoveSideEffects(pos, old);
        if (state.isAir()) states.remove(pos); else states.put(pos, state);
        if (blockChanged && oldBe != null) {
            blockEntities.remove(pos);
            oldBe.setRemoved();
        }
        if (blockChanged && !clientSide && this instanceof ServerLevel server) old.affectNeighborsAfterRemoval(server, pos, false);
        BlockEntity be = blockEntities.get(pos);
        if (be != null) {
            be.setBlockState(state);
        } else if (state.getBlock() instanceof EntityBlock eb) {
            be = eb.newBlockEntity(pos, state);
            if (be != null) {
                be.setLevel(this);
                blockEntities.put(pos, be);
                be.onLoad();
            }
        }
        if (!clientSide) state.onPlace(this, pos, old, false);
        if ((flags & Block.UPDATE_CLIENTS) != 0) sendBlockUpdated(pos, old, state, flags);
        if ((flags & Block.UPDATE_NEIGHBORS) != 0) updateNeighborsAt(pos, state.getBlock(), null);
        state.updateNeighbourShapes(this, pos, flags & ~Block.UPDATE_NEIGHBORS);
        return true;
    }

    public boolean removeBlock(BlockPos pos, boolean moving) {
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    /** Breaks the block: level event 2001, its drops when asked, then air. */
    public boolean destroyBlock(BlockPos pos, boolean dropBlock, Entity breaker) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        levelEvent(2001, pos, Block.getId(state));
        if (dropBlock) Block.dropResources(state, this, pos, getBlockEntity(pos), breaker, ItemStack.EMPTY);
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    /** Tells the six neighbours that the block at pos changed. */
    public void updateNeighborsAt(BlockPos pos, Block source, Orientation orientation) {
        if (clientSide) return;
        for (Direction dir : Direction.values()) {
            BlockPos at = pos.relative(dir);
            getBlockState(at).handleNeighborChanged(this, at, source, orientation, false);
        }
    }

    public boolean hasNeighborSignal(BlockPos pos) {
        for (Direction dir : Direction.values()) {
            BlockPos at = pos.relative(dir);
            if (getBlockState(at).getSignal(this, at, dir) > 0) return true;
        }
        return false;
    }

    /** Records the position for the host, which sends the block and its block entity's update packet to clients. */
    public void sendBlockUpdated(BlockPos pos, BlockState old, BlockState now, int flags) { blockUpdates.add(pos.immutable()); }

    public void blockEntityChanged(BlockPos pos) { changedBlockEntities.add(pos.immutable()); }

    /** Runs the event on the block here at once and keeps it for the host to send to clients. */
    public void blockEvent(BlockPos pos, Block block, int id, int param) {
        BlockState state = getBlockState(pos);
        if (!state.is(block)) return;
        state.triggerEvent(this, pos, id, param);
        if (!clientSide) blockEvents.add(new BlockEventData(pos.immutable(), block, id, param));
    }

    /** A block has at most one tick pending at a position: a second one for it there is dropped. */
    @Override
    public void scheduleTick(BlockPos pos, Block block, int delay) {
        for (ScheduledTick t : scheduledTicks) if (t.block() == block && t.pos().equals(pos)) return;
        scheduledTicks.add(new ScheduledTick(pos.immutable(), block, gameTime + delay));
    }

    /** Runs each block entity's ticker, as its block gives it for this level. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tickBlockEntities() {
        for (BlockEntity be : List.copyOf(blockEntities.values())) {
            if (be.isRemoved()) continue;
            BlockState state = be.getBlockState();
            if (!(state.getBlock() instanceof EntityBlock eb)) continue;
            BlockEntityTicker ticker = eb.getTicker(this, state, be.getType());
            if (ticker != null) ticker.tick(this, be.getBlockPos(), state, be);
        }
    }

    /** The y above the highest block that blocks motion or holds fluid in the column. */
    public int getHeight(Heightmap.Types type, int x, int z) {
        for (int y = getMaxY(); y >= getMinY(); y--) {
            BlockState state = getBlockState(new BlockPos(x, y, z));
            if (!state.isAir() && (!state.getCollisionShape(this, new BlockPos(x, y, z)).isEmpty() || !state.getFluidState().isEmpty())) {
                return y + 1;
            }
        }
        return getMinY();
    }

    public boolean addFreshEntity(Entity entity) {
        entity.setLevel(this);
        entities.add(entity);
        return true;
    }

    /** The entities in this level, removed ones dropped. */
    public List<Entity> getAllEntities() {
        entities.removeIf(Entity::isRemoved);
        return entities;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area) {
        return getEntitiesOfClass(type, area, e -> true);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity e : getAllEntities()) {
            if (type.isInstance(e) && e.getBoundingBox().intersects(area) && filter.test(type.cast(e))) found.add(type.cast(e));
        }
        return found;
    }

    public void playSound(Entity except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        effects.add(new Effect(sound, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5));
    }

    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        effects.add(new Effect(particle, x, y, z));
    }

    public void levelEvent(int type, BlockPos pos, int data) {
        effects.add(new Effect(type, pos.getX(), pos.getY(), pos.getZ()));
    }
}
