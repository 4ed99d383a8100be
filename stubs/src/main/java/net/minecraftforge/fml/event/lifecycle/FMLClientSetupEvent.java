// Stand-in for Forge's FMLClientSetupEvent: only what the mod calls, from its calls.
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent {
}
