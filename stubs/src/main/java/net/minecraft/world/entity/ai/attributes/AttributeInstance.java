// Stand-in for Minecraft's AttributeInstance: an attribute's base value and its modifiers by id.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

public class AttributeInstance {
    private final Holder<Attribute> attribute;
    private double baseValue;
    private final Map<Identifier, AttributeModifier> modifiers = new LinkedHashMap<>();

    public AttributeInstance(Holder<Attribute> attribute) {
        this.attribute = attribute;
        this.baseValue = attribute.value().getDefaultValue();
    }

    public Holder<Attribute> getAttribute() { return attribute; }

    public boolean hasModifier(Identifier id) { return modifiers.containsKey(id); }

    public AttributeModifier getModifier(Identifier id) { return modifiers.get(id); }

    public void removeModifier(Identifier id) { modifiers.remove(id); }

    public void addOrUpdateTransientModifier(AttributeModifier modifier) { modifiers.put(modifier.id(), modifier); }

    /** The base value plus every ADD_VALUE modifier. */
    public double getValue() {
        // The sum is not clamped, unlike the game, which keeps it in the attribute's range, such
        // as 0 to 30 for armor.
        double v = baseValue;
        for (AttributeModifier m : modifiers.values()) v += m.amount();
        return v;
    }
}
