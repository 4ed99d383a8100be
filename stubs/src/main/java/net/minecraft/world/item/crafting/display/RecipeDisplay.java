// Stand-in for Minecraft's RecipeDisplay: a recipe as slot displays (result, station, inputs) that can be sent to the client, from the mod's calls.
package net.minecraft.world.item.crafting.display;

import java.util.List;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public interface RecipeDisplay {
    /** A type byte, then the display's fields in order. */
    StreamCodec<RegistryFriendlyByteBuf, RecipeDisplay> STREAM_CODEC = StreamCodec.of((buf, display) -> {
        StreamCodec<RegistryFriendlyByteBuf, SlotDisplay> slot = SlotDisplay.STREAM_CODEC;
        // Fixed type bytes 0 to 4 for the five kinds handled here, where Minecraft dispatches on a
        // registered display type; any other display throws.
        switch (display) {
            case ShapedCraftingRecipeDisplay d -> {
                buf.writeByte(0);
                buf.writeVarInt(d.width());
                buf.writeVarInt(d.height());
                SlotDisplay.writeList(buf, d.ingredients());
            }
            case ShapelessCraftingRecipeDisplay d -> {
                buf.writeByte(1);
                SlotDisplay.writeList(buf, d.ingredients());
            }
            case FurnaceRecipeDisplay d -> {
                buf.writeByte(2);
                slot.encode(buf, d.ingredient());
            }
            case StonecutterRecipeDisplay d -> {
                buf.writeByte(3);
                slot.encode(buf, d.input());
            }
            case SmithingRecipeDisplay d -> {
                buf.writeByte(4);
                slot.encode(buf, d.template());
                slot.encode(buf, d.base());
                slot.encode(buf, d.addition());
            }
            default -> throw new IllegalArgumentException("Unknown recipe display " + display);
        }
        slot.encode(buf, display.result());
        slot.encode(buf, display.craftingStation());
    }, buf -> {
        StreamCodec<RegistryFriendlyByteBuf, SlotDisplay> slot = SlotDisplay.STREAM_CODEC;
        return switch (buf.readByte()) {
            case 0 -> {
                int width = buf.readVarInt();
                int height = buf.readVarInt();
                List<SlotDisplay> ingredients = SlotDisplay.readList(buf);
                yield new ShapedCraftingRecipeDisplay(width, height, ingredients, slot.decode(buf), slot.decode(buf));
            }
            case 1 -> {
                List<SlotDisplay> ingredients = SlotDisplay.readList(buf);
                yield new ShapelessCraftingRecipeDisplay(ingredients, slot.decode(buf), slot.decode(buf));
            }
            case 2 -> {
                SlotDisplay ingredient = slot.decode(buf);
                yield new FurnaceRecipeDisplay(ingredient, slot.decode(buf), slot.decode(buf));
            }
            case 3 -> {
                SlotDisplay input = slot.decode(buf);
                yield new StonecutterRecipeDisplay(input, slot.decode(buf), slot.decode(buf));
            }
            case 4 -> {
                SlotDisplay template = slot.decode(buf);
                SlotDisplay base = slot.decode(buf);
                SlotDisplay addition = slot.decode(buf);
                yield new SmithingRecipeDisplay(template, base, addition, slot.decode(buf), slot.decode(buf));
            }
            default -> throw new IllegalArgumentException("Unknown recipe display type");
        };
    });

    SlotDisplay result();

    SlotDisplay craftingStation();
}
