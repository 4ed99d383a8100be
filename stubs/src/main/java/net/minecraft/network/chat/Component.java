// Stand-in for Minecraft's Component: literal or translatable text with args, style and appended parts, from the mod's calls.
package net.minecraft.network.chat;

public interface Component {
    /** The literal text or the key's translation, followed by the appended parts. */
    String getString();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }
}
