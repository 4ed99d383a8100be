// Stand-in for Forge's BusGroup: only what the mod calls, from its calls.
package net.minecraftforge.eventbus.api.bus;

public final class BusGroup {
}
