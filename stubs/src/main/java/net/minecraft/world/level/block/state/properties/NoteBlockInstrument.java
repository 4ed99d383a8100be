// Stand-in for Minecraft's NoteBlockInstrument: the instrument a block gives a note block below it.
package net.minecraft.world.level.block.state.properties;

public enum NoteBlockInstrument {
    BASEDRUM
}
