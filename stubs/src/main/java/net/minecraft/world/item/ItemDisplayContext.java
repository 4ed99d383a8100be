// Stand-in for Minecraft's ItemDisplayContext: where an item is drawn, from the mod's calls.
package net.minecraft.world.item;

public enum ItemDisplayContext {
    GUI,
    FIRST_PERSON_LEFT_HAND,
    FIRST_PERSON_RIGHT_HAND,
    THIRD_PERSON_LEFT_HAND,
    THIRD_PERSON_RIGHT_HAND;

    public boolean firstPerson() {
        return this == FIRST_PERSON_LEFT_HAND || this == FIRST_PERSON_RIGHT_HAND;
    }
}
