package de.alrinia.logistics;

import net.minecraft.util.StringRepresentable;

/**
 * Ein Verbindungsabschnitt um einen Rohrkern. Jede Seite ist unabhängig schaltbar.
 */
public enum PipeConnection implements StringRepresentable {
    /** Fest unverbunden. */
    NONE("none"),
    /** Rohr-zu-Rohr: trägt die Leitungen eines Rohrblocks zum Nachbarn weiter. */
    PIPE("pipe"),
    /**
     * Stößt an eine Maschine; im Netzwerk wird dieses Ziel bedient.
     */
    NORMAL("normal"),
    /**
     * Endpunkt zur angrenzenden Maschine, der im Netzwerk nicht als Ziel geführt wird.
     */
    EXTRACT("extract");

    /**
     * The serialized name is the block-state value, so renaming it changes how stored and model
     * states are matched.
     */
    private final String name;

    PipeConnection(String name) {
        this.name = name;
    }

    @Override
    public String getSerializedName() {
        return name;
    }

    /** Endpunkt zur angrenzenden Maschine (normal oder extract). */
    public boolean isEndpoint() {
        return this == NORMAL || this == EXTRACT;
    }
}
