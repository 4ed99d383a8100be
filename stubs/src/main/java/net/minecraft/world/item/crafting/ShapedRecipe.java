// Stand-in for Minecraft's ShapedRecipe: rows of key characters (space for an empty cell) placed anywhere in the grid, every other cell empty.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.item.crafting.display.ShapedCraftingRecipeDisplay;
import net.minecraft.world.item.crafting.display.SlotDisplay;
import net.minecraft.world.level.Level;

public class ShapedRecipe implements CraftingRecipe {
    private final List<String> pattern;
    /**
     * Each key character stands for one exact item, where Minecraft's keys map to ingredients that
     * can accept several items or a tag.
     */
    private final Map<Character, Item> key;
    private final ItemStack result;

    public ShapedRecipe(List<String> pattern, Map<Character, Item> key, ItemStack result) {
        this.pattern = List.copyOf(pattern);
        this.key = Map.copyOf(key);
        this.result = result;
    }

    private int width() { return pattern.get(0).length(); }

    private int height() { return pattern.size(); }

    /** The item the pattern wants at column x, row y; null for an empty cell. */
    private Item at(int x, int y) { return key.get(pattern.get(y).charAt(x)); }

    /**
     * Only the pattern as written is tried here; Minecraft also accepts a shaped pattern mirrored
     * left to right.
     */
    @Override
    public boolean matches(CraftingInput input, Level level) {
        for (int dx = 0; dx + width() <= input.width(); dx++) {
            for (int dy = 0; dy + height() <= input.height(); dy++) {
                if (matchesAt(input, dx, dy)) return true;
            }
        }
        return false;
    }

    private boolean matchesAt(CraftingInput input, int dx, int dy) {
        for (int x = 0; x < input.width(); x++) {
            for (int y = 0; y < input.height(); y++) {
                boolean inside = x >= dx && x < dx + width() && y >= dy && y < dy + height();
                Item wanted = inside ? at(x - dx, y - dy) : null;
                ItemStack stack = input.getItem(x, y);
                if (wanted == null ? !stack.isEmpty() : !stack.is(wanted)) return false;
            }
        }
        return true;
    }

    @Override
    public ItemStack assemble(CraftingInput input) { return result.copy(); }

    @Override
    public List<RecipeDisplay> display() {
        List<SlotDisplay> ingredients = new ArrayList<>();
        for (int y = 0; y < height(); y++) {
            for (int x = 0; x < width(); x++) {
                Item wanted = at(x, y);
                ingredients.add(wanted == null ? new SlotDisplay.Empty() : new SlotDisplay.ItemStackSlotDisplay(new ItemStack(wanted)));
            }
        }
        return List.of(new ShapedCraftingRecipeDisplay(width(), height(), ingredients,
                new SlotDisplay.ItemStackSlotDisplay(result), new SlotDisplay.ItemStackSlotDisplay(new ItemStack(Items.CRAFTING_TABLE))));
    }
}
