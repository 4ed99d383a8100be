// Stand-in for Minecraft's SlotDisplay: what a recipe slot shows (nothing, a stack, or alternatives), from the mod's calls.
package net.minecraft.world.item.crafting.display;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.context.ContextMap;
import net.minecraft.world.item.ItemStack;

/**
 * Only three kinds exist here (nothing, one stack, or a list of others); Minecraft also has item,
 * tag, fuel, trim and remainder displays.
 */
public interface SlotDisplay {
    /** A type byte, then the display's stacks or parts. */
    StreamCodec<RegistryFriendlyByteBuf, SlotDisplay> STREAM_CODEC = StreamCodec.of(SlotDisplay::write, SlotDisplay::read);

    List<ItemStack> resolveForStacks(ContextMap context);

    default ItemStack resolveForFirstStack(ContextMap context) {
        List<ItemStack> stacks = resolveForStacks(context);
        return stacks.isEmpty() ? ItemStack.EMPTY : stacks.get(0);
    }

    record Empty() implements SlotDisplay {
        @Override
        public List<ItemStack> resolveForStacks(ContextMap context) { return List.of(); }
    }

    record ItemStackSlotDisplay(ItemStack stack) implements SlotDisplay {
        @Override
        public List<ItemStack> resolveForStacks(ContextMap context) { return List.of(stack.copy()); }
    }

    record Composite(List<SlotDisplay> contents) implements SlotDisplay {
        @Override
        public List<ItemStack> resolveForStacks(ContextMap context) {
            List<ItemStack> stacks = new ArrayList<>();
            for (SlotDisplay display : contents) {
                stacks.addAll(display.resolveForStacks(context));
            }
            return stacks;
        }
    }

    /**
     * Fixed type bytes 0 to 2, where Minecraft dispatches on a registered display type; any other
     * kind throws.
     */
    private static void write(RegistryFriendlyByteBuf buf, SlotDisplay display) {
        switch (display) {
            case Empty e -> buf.writeByte(0);
            case ItemStackSlotDisplay s -> {
                buf.writeByte(1);
                ItemStack.OPTIONAL_STREAM_CODEC.encode(buf, s.stack());
            }
            case Composite c -> {
                buf.writeByte(2);
                writeList(buf, c.contents());
            }
            default -> throw new IllegalArgumentException("Unknown slot display " + display);
        }
    }

    private static SlotDisplay read(RegistryFriendlyByteBuf buf) {
        return switch (buf.readByte()) {
            case 0 -> new Empty();
            case 1 -> new ItemStackSlotDisplay(ItemStack.OPTIONAL_STREAM_CODEC.decode(buf));
            case 2 -> new Composite(readList(buf));
            default -> throw new IllegalArgumentException("Unknown slot display type");
        };
    }

    static void writeList(RegistryFriendlyByteBuf buf, List<SlotDisplay> list) {
        buf.writeVarInt(list.size());
        for (SlotDisplay display : list) {
            write(buf, display);
        }
    }

    static List<SlotDisplay> readList(RegistryFriendlyByteBuf buf) {
        int size = buf.readVarInt();
        List<SlotDisplay> list = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            list.add(read(buf));
        }
        return list;
    }
}
