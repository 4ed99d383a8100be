/*
 * Holds a recipe pattern as a type flag, exactly nine one-count grid inputs and a result stack.
 * Every instance is normalised in the constructor, which both codecs also pass through. Because of
 * that fixed shape, equals and hashCode can walk all nine slots by index, and requirements can
 * count items per craft without reading stack sizes.
 */
package de.alrinia.storage;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;

/** An encoded crafting/smelting pattern: 9 canonical inputs in grid order plus the result. */
public record PatternData(int type, List<ItemStack> inputs, ItemStack output) {

    public static final int CRAFTING = 0;
    public static final int SMELTING = 1;

    public static final Codec<PatternData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.INT.fieldOf("type").forGetter(PatternData::type),
            ItemStack.OPTIONAL_CODEC.listOf().fieldOf("inputs").forGetter(PatternData::inputs),
            ItemStack.CODEC.fieldOf("output").forGetter(PatternData::output)
    ).apply(instance, PatternData::new));

    public static final StreamCodec<RegistryFriendlyByteBuf, PatternData> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, PatternData::type,
            ItemStack.OPTIONAL_LIST_STREAM_CODEC, PatternData::inputs,
            ItemStack.STREAM_CODEC, PatternData::output,
            PatternData::new
    );

    public PatternData(int type, List<ItemStack> inputs, ItemStack output) {
        // Short lists are padded with EMPTY and entries past nine are dropped, so four inputs
        // leave slots 4 through 8 empty.
        final List<ItemStack> packed = new ArrayList<>(9);
        for (int i = 0; i < 9; i++) {
            // min(1, count) keeps empty stacks at zero and cuts every other count to one, so a
            // slot holding 64 iron counts as one.
            packed.add(i < inputs.size()
                    ? inputs.get(i).copyWithCount(Math.min(1, inputs.get(i).getCount()))
                    : ItemStack.EMPTY);
        }
        this.type = type;
        this.inputs = List.copyOf(packed);
        this.output = output.copy();
    }

    public boolean isSmelting() {
        return type == SMELTING;
    }

    /** Item requirements per craft, merged by item identity. */
    public Map<StorageNetwork.Key, Integer> requirements() {
        final Map<StorageNetwork.Key, Integer> map = new LinkedHashMap<>();
        for (ItemStack input : inputs) {
            if (!input.isEmpty()) {
                // Repeated items add up: iron in three slots yields one key with the value 3. The
                // linked map keeps the grid order in which each item first appears.
                map.merge(new StorageNetwork.Key(input.copyWithCount(1)), 1, Integer::sum);
            }
        }
        return map;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PatternData other) || other.type != type
                || !ItemStack.matches(other.output, output)) {
            return false;
        }
        for (int i = 0; i < 9; i++) {
            if (!ItemStack.matches(other.inputs.get(i), inputs.get(i))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The output count goes into the hash because ItemStack.matches in equals compares counts,
        // so equal patterns always get equal hashes.
        int h = type * 31 + ItemStack.hashItemAndComponents(output) + output.getCount();
        for (ItemStack input : inputs) {
            h = h * 31 + (input.isEmpty() ? 0 : ItemStack.hashItemAndComponents(input));
        }
        return h;
    }
}
