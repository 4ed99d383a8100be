// Stand-in for Forge's LivingFallEvent: only what the mod calls, from its calls.
package net.minecraftforge.event.entity.living;

public class LivingFallEvent {
}
