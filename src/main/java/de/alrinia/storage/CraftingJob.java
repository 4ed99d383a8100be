/*
 * Models one queued autocrafting job, saved through CODEC and changed in place as crafts complete.
 * The codec stores only output, remaining, progress and chain, so status and missing restart as
 * STATUS_OK and EMPTY after loading. Sub-jobs take childChain as their chain, and inChain checks a
 * stack against a job's own output and its ancestors.
 */
package de.alrinia.storage;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

/** One autocrafting job — mutable, tracks its remaining count, progress and status. */
public final class CraftingJob {

    public static final int STATUS_OK = 0;
    public static final int STATUS_WAITING = 1;
    public static final int STATUS_MISSING = 2;
    public static final int STATUS_NO_FURNACE = 3;
    public static final int STATUS_FULL = 4;

    public static final Codec<CraftingJob> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            ItemStack.CODEC.fieldOf("output").forGetter(j -> j.output),
            Codec.INT.fieldOf("remaining").forGetter(j -> j.remaining),
            Codec.INT.optionalFieldOf("progress", 0).forGetter(j -> j.progress),
            ItemStack.CODEC.listOf().optionalFieldOf("chain", List.of()).forGetter(j -> j.chain)
    ).apply(instance, CraftingJob::new));

    public final ItemStack output;
    public int remaining;
    public int progress;
    public int status;
    public ItemStack missing = ItemStack.EMPTY;
    public final List<ItemStack> chain;

    public CraftingJob(ItemStack output, int remaining, int progress, List<ItemStack> chain) {
        // The count is forced to 1 because remaining carries the quantity, so an output saved with
        // count 64 loads back as a single item.
        this.output = output.copyWithCount(1);
        this.remaining = remaining;
        this.progress = progress;
        // The chain is copied into a new mutable list, so the job never holds the caller's list or
        // the codec's immutable default.
        this.chain = new ArrayList<>(chain);
    }

    public boolean inChain(ItemStack stack) {
        if (ItemStack.isSameItemSameComponents(stack, output)) {
            return true;
        }
        for (ItemStack link : chain) {
            if (ItemStack.isSameItemSameComponents(link, stack)) {
                return true;
            }
        }
        return false;
    }

    /** The ancestor chain for sub-jobs — this chain plus this job's own output. */
    public List<ItemStack> childChain() {
        // For example, a chain of [A] with output B yields [A, B], while this job's own chain
        // stays [A].
        final List<ItemStack> copy = new ArrayList<>(chain);
        copy.add(output);
        return copy;
    }
}
