// Stand-in for Minecraft's InteractionResult: the outcomes of a use action, from the mod's calls.
package net.minecraft.world;

public interface InteractionResult {
    InteractionResult SUCCESS = new Outcome("SUCCESS", true);
    InteractionResult CONSUME = new Outcome("CONSUME", true);
    InteractionResult FAIL = new Outcome("FAIL", false);
    InteractionResult PASS = new Outcome("PASS", false);
    /** From a block's useItemOn: the item did nothing, so the block's use without an item runs next. */
    InteractionResult TRY_WITH_EMPTY_HAND = new Outcome("TRY_WITH_EMPTY_HAND", false);

    /** True for SUCCESS and CONSUME: the action happened and no further handler runs. */
    boolean consumesAction();

    record Outcome(String name, boolean consumesAction) implements InteractionResult {
        @Override
        public String toString() { return name; }
    }
}
