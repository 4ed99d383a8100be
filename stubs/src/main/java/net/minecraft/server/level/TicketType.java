// Stand-in for Minecraft's TicketType: a named reason to keep chunks loaded.
package net.minecraft.server.level;

public final class TicketType {
    public static final TicketType PORTAL = new TicketType("portal");

    private final String name;

    private TicketType(String name) { this.name = name; }

    @Override
    public String toString() { return name; }
}
