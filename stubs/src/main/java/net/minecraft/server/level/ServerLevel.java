// Stand-in for Minecraft's ServerLevel: the server side of a level; one tick runs scheduled block ticks, block entity tickers and entities.
package net.minecraft.server.level;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.dimension.DimensionType;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource = new ServerChunkCache();
    private final LongSet forcedChunks = new LongOpenHashSet();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, DimensionType dimensionType) {
        super(dimension, dimensionType, false);
        this.server = server;
    }

    public MinecraftServer getServer() { return server; }

    public RecipeManager recipeAccess() { return server.getRecipeManager(); }

    public ServerChunkCache getChunkSource() { return chunkSource; }

    public LevelChunk getChunkAt(BlockPos pos) { return new LevelChunk(this, ChunkPos.containing(pos)); }

    /** Forces or releases a chunk; returns whether that changed anything. */
    public boolean setChunkForced(int x, int z, boolean forced) {
        long key = ChunkPos.pack(x, z);
        return forced ? forcedChunks.add(key) : forcedChunks.remove(key);
    }

    /** The chunks forced loaded, as ChunkPos.pack keys. */
    public LongSet getForcedChunks() { return forcedChunks; }

    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count,
            double dx, double dy, double dz, double speed) {
        // Records the effect and returns count; Minecraft sends packets and returns how many
        // players got them.
        effects.add(new Effect(particle, x, y, z));
        return count;
    }

    /** One game tick: due block ticks, block entity tickers, entities, then the clocks advance. */
    public void tick(BooleanSupplier hasTimeLeft) {
        // hasTimeLeft is ignored, and weather, chunk loading and other parts of Minecraft's tick
        // are absent.
        List<ScheduledTick> due = new ArrayList<>();
        scheduledTicks.removeIf(t -> t.dueTime() <= gameTime && due.add(t));
        for (ScheduledTick t : due) {
            BlockState state = getBlockState(t.pos());
            if (state.is(t.block())) state.tick(this, t.pos(), getRandom());
        }
        tickBlockEntities();
        for (Entity e : List.copyOf(getAllEntities())) {
            if (!e.isRemoved() && !e.isPassenger()) {
                e.tick();
                for (Entity p : e.getPassengers()) {
                    p.tick();
                    e.positionRider(p);
                }
            }
        }
        gameTime++;
        // Always advances here; Minecraft advances day time only while the daylight cycle rule is
        // on.
        dayTime++;
    }
}
