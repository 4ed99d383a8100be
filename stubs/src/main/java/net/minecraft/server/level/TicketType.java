// Stand-in for Minecraft's TicketType: only what the mod calls, from its calls.
package net.minecraft.server.level;

public final class TicketType {
}
