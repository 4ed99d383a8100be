// Stand-in for Forge's RegisterKeyMappingsEvent: only what the mod calls, from its calls.
package net.minecraftforge.client.event;

public class RegisterKeyMappingsEvent {
}
