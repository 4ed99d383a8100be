// Stand-in for Forge's LivingDamageEvent: only what the mod calls, from its calls.
package net.minecraftforge.event.entity.living;

public class LivingDamageEvent {
}
