// Stand-in for Minecraft's ItemEnchantments component: enchantment -> level, from the mod's calls.
package net.minecraft.world.item.enchantment;

import it.unimi.dsi.fastutil.objects.Object2IntLinkedOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntMaps;
import java.util.Set;
import net.minecraft.core.Holder;

public class ItemEnchantments {
    public static final ItemEnchantments EMPTY = new ItemEnchantments(new Object2IntLinkedOpenHashMap<>());

    private final Object2IntMap<Holder<Enchantment>> levels;

    private ItemEnchantments(Object2IntMap<Holder<Enchantment>> levels) {
        this.levels = Object2IntMaps.unmodifiable(levels);
    }

    public Set<Object2IntMap.Entry<Holder<Enchantment>>> entrySet() {
        return levels.object2IntEntrySet();
    }

    /** The enchantment's level, 0 when absent. */
    public int getLevel(Holder<Enchantment> enchantment) { return levels.getInt(enchantment); }

    public boolean isEmpty() { return levels.isEmpty(); }

    /** A copy with the enchantment set to the level; level 0 or less removes it. */
    public ItemEnchantments with(Holder<Enchantment> enchantment, int level) {
        Object2IntMap<Holder<Enchantment>> copy = new Object2IntLinkedOpenHashMap<>(levels);
        // No cap here, whereas Minecraft's ItemEnchantments keeps levels at most 255.
        if (level > 0) {
            copy.put(enchantment, level);
        } else {
            copy.removeInt(enchantment);
        }
        return new ItemEnchantments(copy);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemEnchantments other && levels.equals(other.levels);
    }

    @Override
    public int hashCode() { return levels.hashCode(); }
}
