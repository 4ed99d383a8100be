// Stand-in for Minecraft's MutableComponent: text or key with args, kept formats/colour and appended parts.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Locale;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String text;
    private final String key;
    private final Object[] args;
    private final List<ChatFormatting> formats = new ArrayList<>();
    private Integer color;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text, String key, Object... args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public MutableComponent withStyle(ChatFormatting format) {
        formats.add(format);
        color = format.getColor();
        return this;
    }

    /** Colour as 0xRRGGBB (the alpha byte is dropped). */
    public MutableComponent withColor(int rgb) {
        color = rgb & 0xFFFFFF;
        return this;
    }

    public MutableComponent append(String literal) {
        return append(Component.literal(literal));
    }

    public MutableComponent append(Component part) {
        siblings.add(part);
        return this;
    }

    /** The translation key, or null for literal text. */
    public String key() { return key; }

    public Object[] args() { return args.clone(); }

    public List<ChatFormatting> formats() { return List.copyOf(formats); }

    /** The text colour (0xRRGGBB), or null when none was set. */
    public Integer color() { return color; }

    /** The literal text, or the key's translation with the args put in; then the appended parts. */
    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(key == null ? text : translate());
        for (Component s : siblings) sb.append(s.getString());
        return sb.toString();
    }

    @Override
    public String toString() { return getString(); }

    private String translate() {
        String format = Language.getInstance().getOrDefault(key);
        Object[] shown = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            shown[i] = args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]);
        }
        try {
            return String.format(Locale.ROOT, format, shown);
        } catch (IllegalFormatException e) {
            return format;
        }
    }
}
