// Stand-in for Minecraft's ServerChunkCache: the chunk tickets of a server level (every chunk is loaded anyway).
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.level.ChunkPos;

public class ServerChunkCache {
    /** A ticket keeping chunks around a position. */
    public record Ticket(TicketType type, ChunkPos pos, int radius) { }

    public final List<Ticket> tickets = new ArrayList<>();

    public void addTicketWithRadius(TicketType type, ChunkPos pos, int radius) { tickets.add(new Ticket(type, pos, radius)); }
}
