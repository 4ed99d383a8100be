// Stand-in for Minecraft's ItemStack: an item, a count and a map of data components, from the mod's calls.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0, new LinkedHashMap<>());
    /** Saves a non-empty stack as {id, count, components}; components without a save codec are left out. */
    public static final Codec<ItemStack> CODEC = Codec.of(ItemStack::toTree, ItemStack::fromTree);
    /** Like CODEC, but an empty stack saves as an empty map. */
    public static final Codec<ItemStack> OPTIONAL_CODEC = Codec.of(
            stack -> stack.isEmpty() ? new LinkedHashMap<String, Object>() : toTree(stack),
            tree -> ((Map<?, ?>) tree).isEmpty() ? EMPTY : fromTree(tree));
    /** Count, item id and the components that have a network codec; the count 0 stands for an empty stack. */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC =
            StreamCodec.of(ItemStack::write, ItemStack::read);
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> STREAM_CODEC = StreamCodec.of(
            (buf, stack) -> {
                if (stack.isEmpty()) {
                    throw new IllegalArgumentException("Empty ItemStack not allowed");
                }
                write(buf, stack);
            }, ItemStack::read);
    public static final StreamCodec<RegistryFriendlyByteBuf, List<ItemStack>> OPTIONAL_LIST_STREAM_CODEC =
            StreamCodec.of((buf, list) -> {
                buf.writeVarInt(list.size());
                for (ItemStack stack : list) {
                    write(buf, stack);
                }
            }, buf -> {
                int size = buf.readVarInt();
                List<ItemStack> list = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    list.add(read(buf));
                }
                return list;
            });

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this(item, count, item == null ? new LinkedHashMap<>() : new LinkedHashMap<>(item.defaultComponents()));
    }

    private ItemStack(Item item, int count, Map<DataComponentType<?>, Object> components) {
        this.item = item;
        this.count = count;
        this.components = components;
    }

    public boolean isEmpty() {
        return this == EMPTY || item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        if (this != EMPTY) {
            this.count = count;
        }
    }

    public void grow(int amount) { setCount(count + amount); }

    public void shrink(int amount) { setCount(count - amount); }

    /** Takes up to amount items off this stack into a new stack. */
    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack part = copyWithCount(taken);
        shrink(taken);
        return part;
    }

    public ItemStack copy() {
        return isEmpty() ? EMPTY : new ItemStack(item, count, new LinkedHashMap<>(components));
    }

    public ItemStack copyWithCount(int count) {
        if (isEmpty()) {
            return EMPTY;
        }
        ItemStack copy = copy();
        copy.setCount(count);
        return copy;
    }

    public int getMaxStackSize() {
        // Reads the item's default size only, unlike Minecraft, which takes it from the stack's
        // own max stack size component, so a stack-level override has no effect in this stub.
        return getItem().getDefaultMaxStackSize();
    }

    public boolean isStackable() {
        return getMaxStackSize() > 1;
    }

    public Rarity getRarity() {
        // This stub ignores enchantments, unlike Minecraft, which raises the rarity of an
        // enchanted stack by one step (common and uncommon become rare, rare becomes epic).
        return getItem().getDefaultRarity();
    }

    public Component getHoverName() {
        // Unlike Minecraft, which shows a custom name component first when the stack has one, this
        // stub always asks the item.
        return getItem().getName(this);
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public boolean is(TagKey<Item> tag) {
        return BuiltInRegistries.ITEM.tagged(tag).contains(getItem());
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        return (T) components.get(type);
    }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        T value = get(type);
        return value != null ? value : fallback;
    }

    public boolean has(DataComponentType<?> type) {
        return components.containsKey(type);
    }

    /** Sets the component and returns its previous value; a null value removes it. */
    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<T> type, T value) {
        if (this == EMPTY) {
            return null;
        }
        return (T) (value == null ? components.remove(type) : components.put(type, value));
    }

    /** Takes over every component of the map. */
    public void applyComponents(DataComponentMap map) {
        if (this != EMPTY) map.keySet().forEach(type -> components.put(type, map.get(type)));
    }

    @SuppressWarnings("unchecked")
    public <T> T remove(DataComponentType<? extends T> type) {
        return this == EMPTY ? null : (T) components.remove(type);
    }

    public void enchant(Holder<Enchantment> enchantment, int level) {
        set(DataComponents.ENCHANTMENTS,
                getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).with(enchantment, level));
    }

    /** Forge: the capability from the item's provider, if it offers one. */
    public <T> LazyOptional<T> getCapability(Capability<T> capability) {
        ICapabilityProvider provider = isEmpty() ? null : item.getCapabilityProvider(this);
        return provider == null ? LazyOptional.empty() : provider.getCapability(capability, null);
    }

    public static boolean isSameItem(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem();
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        if (a.isEmpty() || b.isEmpty()) {
            return a.isEmpty() && b.isEmpty();
        }
        return a.item == b.item && a.components.equals(b.components);
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return a == b || (a.getCount() == b.getCount() && isSameItemSameComponents(a, b));
    }

    public static int hashItemAndComponents(ItemStack stack) {
        return stack.isEmpty() ? 0 : Objects.hash(stack.item, stack.components);
    }

    private static Object toTree(ItemStack stack) {
        if (stack.isEmpty()) {
            throw new IllegalArgumentException("Empty ItemStack not allowed");
        }
        Map<String, Object> tree = new LinkedHashMap<>();
        tree.put("id", BuiltInRegistries.ITEM.getKey(stack.item).toString());
        tree.put("count", stack.count);
        // Unlike Minecraft, which saves only the components that differ from the item's defaults,
        // this stub writes every component that has a save codec, defaults included.
        Map<String, Object> saved = new LinkedHashMap<>();
        stack.components.forEach((type, value) -> {
            Identifier id = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type);
            if (id != null && type.codec() != null) {
                saved.put(id.toString(), encodeValue(type, value));
            }
        });
        tree.put("components", saved);
        return tree;
    }

    @SuppressWarnings("unchecked")
    private static <T> Object encodeValue(DataComponentType<T> type, Object value) {
        return type.codec().encode((T) value);
    }

    private static ItemStack fromTree(Object tree) {
        Map<?, ?> map = (Map<?, ?>) tree;
        Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse((String) map.get("id")));
        ItemStack stack = new ItemStack(item, ((Number) map.get("count")).intValue());
        Object saved = map.get("components");
        if (saved instanceof Map<?, ?> components) {
            components.forEach((key, value) -> {
                DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(Identifier.parse((String) key));
                if (type != null && type.codec() != null) {
                    stack.components.put(type, type.codec().decode(value));
                }
            });
        }
        return stack;
    }

    private static void write(RegistryFriendlyByteBuf buf, ItemStack stack) {
        if (stack.isEmpty()) {
            buf.writeVarInt(0);
            return;
        }
        buf.writeVarInt(stack.count);
        // Unlike Minecraft, which sends the item as a numeric registry id and the components as a
        // patch of added and removed entries, this stub writes identifier strings and the full
        // component list.
        ByteBufCodecs.STRING_UTF8.encode(buf, BuiltInRegistries.ITEM.getKey(stack.item).toString());
        List<DataComponentType<?>> synced = new ArrayList<>();
        for (DataComponentType<?> type : stack.components.keySet()) {
            if (type.streamCodec() != null && BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type) != null) {
                synced.add(type);
            }
        }
        buf.writeVarInt(synced.size());
        for (DataComponentType<?> type : synced) {
            ByteBufCodecs.STRING_UTF8.encode(buf, BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type).toString());
            writeValue(buf, type, stack.components.get(type));
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> void writeValue(RegistryFriendlyByteBuf buf, DataComponentType<T> type, Object value) {
        type.streamCodec().encode(buf, (T) value);
    }

    private static ItemStack read(RegistryFriendlyByteBuf buf) {
        int count = buf.readVarInt();
        if (count <= 0) {
            return EMPTY;
        }
        Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(ByteBufCodecs.STRING_UTF8.decode(buf)));
        ItemStack stack = new ItemStack(item, count);
        int size = buf.readVarInt();
        for (int i = 0; i < size; i++) {
            DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(
                    Identifier.parse(ByteBufCodecs.STRING_UTF8.decode(buf)));
            stack.components.put(type, type.streamCodec().decode(buf));
        }
        return stack;
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }
}
