// Stand-in for Forge's RegisterKeyMappingsEvent: collects the key mappings registered during it.
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.KeyMapping;
import net.minecraftforge.eventbus.api.bus.EventBus;

public class RegisterKeyMappingsEvent {
    public static final EventBus<RegisterKeyMappingsEvent> BUS = new EventBus<>();
    private final List<KeyMapping> mappings = new ArrayList<>();

    public void register(KeyMapping mapping) {
        // The stub only collects the mapping, whereas Forge adds it to the game's key options.
        mappings.add(mapping);
    }

    public List<KeyMapping> getMappings() { return List.copyOf(mappings); }
}
